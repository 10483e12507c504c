/*
 * Sends ad requests to a CampaignLoader built once in the constructor. Both load methods set a
 * repeat flag from the ad unit's type and pass it to the loader with the unit's sub-zone id and a
 * transaction id. AdInfo is a serializable holder for one ad's display fields.
 */
package app.ads;

import app.sdk.core.common.entity.AdUnit;
import app.sdk.core.common.network.cache.CachePool;

import android.content.Context;

import java.io.Serializable;

/**
 * 广告加载入口
 */
public final class AdLoader extends AdLoaderBase {
    /**
     * Receives every request from both load methods; it is built in the constructor with the same
     * context as the cache pool.
     */
    public CampaignLoader loader;

    public AdLoader(Context context) {
        super();
        // The CachePool is created from the context before the loader, but its reference is not
        // stored here.
        new CachePool(context);
        this.loader = new CampaignLoader(context);
    }

    /**
     * 带入广告请求
     */
    public final void loadAd(String url, AdUnit adUnit, AdLoadListener listener, String transactionId, boolean refresh, boolean formAdType) {
        // Defaults used when adUnit is null: no repeat and an empty sub-zone id, so a null unit
        // still reaches the loader.
        boolean needRepeat = false;
        String subZoneId = "";
        if (adUnit != null) {
            // needRepeat is true only when the type string is exactly "5" or "6"; for example,
            // type "5" gives true, and "7" or null gives false.
            needRepeat = "5".equals(adUnit.getAdType()) || "6".equals(adUnit.getAdType());
            subZoneId = adUnit.getSubZoneId();
        }
        // transactionId, refresh and formAdType pass through unchanged, and the url goes in the
        // loader's fifth argument position.
        this.loader.load(transactionId, listener, needRepeat, subZoneId, url, adUnit, refresh, formAdType);
    }

    /**
     * 按默认规则进行请求
     */
    public final void loadAdWithDefaults(String placementId, AdUnit adUnit, AdLoadListener listener) {
        new String(adUnit.getTransactionId());
        // Unlike loadAd, this method reads adUnit's fields directly, so adUnit must be non-null.
        // The same "5"/"6" rule sets needRepeat.
        boolean needRepeat = "5".equals(adUnit.getAdType()) || "6".equals(adUnit.getAdType());
        CampaignLoader campaignLoader = this.loader;
        // The transaction id and sub-zone id come from the unit itself, refresh is fixed to true
        // and formAdType to false.
        campaignLoader.load(adUnit.getTransactionId(), listener, needRepeat, adUnit.getSubZoneId(), placementId, adUnit, true, false);
    }

    public final void release() {
    }

    /**
     * Holds an ad's text, URLs, size and flags as public fields with matching accessors.
     * onVisibilityChanged does nothing and getExtra always returns null.
     */
    public static class AdInfo implements Serializable {
        public String title;
        public String description;
        public String clickUrl;
        public String landingUrl;
        public String imageUrl;
        public int width;
        public int height;
        public boolean enabled;
        public int type;
        public boolean closable;

        public int getHeight() {
            return this.height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getWidth() {
            return this.width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public String getLandingUrl() {
            return this.landingUrl;
        }

        public void setLandingUrl(String landingUrl) {
            this.landingUrl = landingUrl;
        }

        public String getClickUrl() {
            return this.clickUrl;
        }

        public void setClickUrl(String clickUrl) {
            this.clickUrl = clickUrl;
        }

        public String getImageUrl() {
            return this.imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getDescription() {
            return this.description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public boolean isEnabled() {
            return this.enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public int getType() {
            return this.type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTitle() {
            return this.title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public boolean isClosable() {
            return this.closable;
        }

        public void setClosable(boolean closable) {
            this.closable = closable;
        }

        public void onVisibilityChanged(boolean isVisible) {
        }

        public String getExtra() {
            return null;
        }
    }
}

/*
 * Manages one fullscreen request and its callbacks. The constructor fixes the settings and content
 * type and creates the single transaction listener. loadAd checks the network, then picks
 * FULLSCREEN_D or FULLSCREEN_S from the content type and sends the built request to the provider
 * layer. onLoaded marks the ad available, and showAd then presents it through the command
 * listener. The other layer callbacks are forwarded to the client FullscreenAdListener when one is
 * set. destroy drops listeners, context, format and content type.
 */
package com.calrorel.sdk.model.manager.advertisement.fullscreen;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import com.calrorel.sdk.client.api.fullscreen.FullscreenAdListener;
import com.calrorel.sdk.client.api.settings.AdSettings;
import com.calrorel.sdk.domain.enumeration.AdFormat;
import com.calrorel.sdk.domain.enumeration.ContentType;
import com.calrorel.sdk.model.dto.provider.enumeration.AErrorCode;
import com.calrorel.sdk.model.dto.provider.enumeration.LayerType;
import com.calrorel.sdk.model.dto.provider.mediation.request.AdRequestDto;
import com.calrorel.sdk.model.listener.domain.ICommandListener;
import com.calrorel.sdk.model.listener.domain.impl.AdTransactionListener;
import com.calrorel.sdk.model.manager.advertisement.AbstractAdManager;
import com.calrorel.sdk.model.util.common.DataCollectionUtil;

import java.lang.ref.WeakReference;

/**
 * <p>Transaction class for adRequest-response handling. </p>
 * */

public final class FullscreenAdManager extends AbstractAdManager<WeakReference<Context>, FullscreenAdListener, AdTransactionListener, AdRequestDto, View> {

    /**
     * True once an ad has loaded, so showAd presents it; destroy turns it false.
     */
    private Boolean isAdAvailable = false;
    /**
     * Must be set before showAd once an ad has loaded, because renderAdvertisement calls it
     * without a null check.
     */
    private ICommandListener commandListener;
    private AdTransactionListener dtoListener;
    private FullscreenAdListener fullscreenAdListener;
    private AdFormat adFormat;
    /**
     * True from loadAdvertisement until onLoaded or onFailed runs.
     */
    private Boolean isLoading = false;

    private AdSettings adSettings;
    /**
     * Decides which fullscreen format loadAd requests.
     */
    private ContentType contentType;

    /**
     * A null content type falls back to DEFAULT. The transaction listener is created once here,
     * not on each load, and destroy clears it.
     */
    public FullscreenAdManager(AdSettings settings, ContentType contentType) {
        adSettings = settings;

        if (contentType == null) this.contentType = ContentType.DEFAULT;
        else this.contentType = contentType;

        dtoListener = new AdTransactionListener(this);
    }

    public ContentType getContentType() {
        return contentType;
    }

    public ICommandListener getCommandListener() {
        return commandListener;
    }

    public void setAdFormat(AdFormat format) {
        this.adFormat = format;
    }

    @Override
    public void loadAd(WeakReference<Context> context) {
        loadAd(context, null);
    }

    @Override
    public void loadAd(WeakReference<Context> context, @Nullable String adUnitUuid) {

        // Stored before the network check, so the context is kept even when the load stops early.
        this.context = context;

        // Without a network the client gets NO_CONNECTION and isLoading stays false.
        if (!DataCollectionUtil.isNetworkAvailable(context.get())) {
            //network not available
            onFailed("Internet not available. Ad failed to load.", AErrorCode.NO_CONNECTION);
            return;
        }

        // This is the default format, and the check below may replace it.
        setAdFormat(AdFormat.FULLSCREEN_D);
        // second ContentType constant selects the static fullscreen format
        if (getContentType().ordinal() == 1) {
            setAdFormat(AdFormat.FULLSCREEN_S);
        }

        // Passes the context just stored and the listener created in the constructor. The request
        // is built from the format chosen above.
        loadAdvertisement(this.context, dtoListener, DataCollectionUtil.getAdRequestDto(getAdFormat(), this.context, adSettings, adUnitUuid));
    }


    @Override
    public boolean isAvailable() {
        return isAdAvailable;
    }

    @Override
    public boolean isLoading() {
        return isLoading;
    }


    @Override
    public void showAd() {
        renderAdvertisement(null);
    }

    /**
     * Marks the manager as loading and creates the provider layer by class name with the given
     * listener, which then processes the DTO. If anything throws, onFailed with NO_FILL clears
     * isLoading.
     */
    @SuppressWarnings({"unchecked", "EmptyCatchBlock"})
    @Override
    public void loadAdvertisement(WeakReference<Context> context, final AdTransactionListener listener, final AdRequestDto dto) {

        this.context = context;
        isLoading = true;

        try {

            getAdapterInstance(LayerType.PROVIDER)
                    .createLayerInstance("com.calrorel.sdk.provider.manager.impl.ProviderManager", listener, null)
                    .entryProcessing(context, dto);
        } catch (Exception e) {
            e.printStackTrace();
            this.onFailed(e.getMessage(), AErrorCode.NO_FILL);
        }
    }


    @Override
    public void renderAdvertisement(View view) {

        // Only availability is checked here. Availability stays true after the ad is shown, so the
        // same ad can be presented again until destroy or setAvailability(false).
        if (isAvailable()) {
            getCommandListener().presentAdvertisement(this.context);
        }
    }

    @Override
    public void setAdListener(FullscreenAdListener listener) {
        this.fullscreenAdListener = listener;
    }

    /**
     * This is the only callback that makes the ad available for showAd.
     */
    @Override
    public void onLoaded() {
        isLoading = false;
        isAdAvailable = true;
        if (fullscreenAdListener != null) this.fullscreenAdListener.onFullScreenAdLoaded("");
    }

    /**
     * A failure leaves isAdAvailable unchanged, so an earlier loaded ad can still be shown.
     */
    @Override
    public void onFailed(String message, AErrorCode errorCode) {
        isLoading = false;
        if (fullscreenAdListener != null)
            this.fullscreenAdListener.onFullScreenAdFailedToLoad(message, errorCode);
    }

    @Override
    public void onStarted() {
        // The start of presentation is reported to the client as the ad being shown.
        if (fullscreenAdListener != null) this.fullscreenAdListener.onFullScreenAdShown("");
    }

    @Override
    public void onRenderFailed(AErrorCode errorCode) {
        // not implemented for this type of ad
        Log.v("API_A", "onRenderFailed: doesn`t related to this ad format.");
    }

    @Override
    public void onClicked() {
        if (fullscreenAdListener != null) this.fullscreenAdListener.onFullScreenAdClicked("");
    }

    @Override
    public void onCompleted() {
        Log.v("API_A", "onCompleted");
    }

    /**
     * Closing reports a dismissal to the client but leaves availability unchanged.
     */
    @Override
    public void onClosed() {
        if (fullscreenAdListener != null) this.fullscreenAdListener.onFullScreenAdDismissed("");
    }

    @Override
    public AdFormat getAdFormat() {
        return adFormat;
    }

    @Override
    public void setAvailability(Boolean isAdAvailable) {
        this.isAdAvailable = isAdAvailable;
    }


    @Override
    public void setCommandListener(ICommandListener commandListener) {
        this.commandListener = commandListener;
    }

    /**
     * <p>Destroy all attributes (listeners...)</p>
     * */
    @Override
    public void destroy() {

        // adSettings is the only field left in place. contentType becomes null, so getContentType
        // returns null from here on.
        if (dtoListener != null) {
            dtoListener.destroy();
            dtoListener = null;
        }
        fullscreenAdListener = null;
        context = null;
        commandListener = null;
        isAdAvailable = false;
        adFormat = null;
        contentType = null;
    }

}

/*
 * Mediates a MyTarget banner. loadBanner stores the listener and server extras, parses the numeric
 * placement id and then creates, initializes and loads a MyTargetView wired to viewListener.
 * viewListener relays MyTarget load, no-ad, show and click events to the stored banner listener.
 * onInvalidate destroys the view and clears the listener, so any later event is dropped by the
 * null checks.
 */
package com.zenmerel.galtalin.ads.internal.adnetworks.mytarget;

import android.content.Context;

import com.zenmerel.galtalin.ads.XmErrorCode;
import com.zenmerel.galtalin.ads.adsettings.XmAdSettings;
import com.zenmerel.galtalin.ads.internal.banner.CustomEventBanner;
import com.zenmerel.galtalin.ads.internal.utils.ProguardTarget;
import com.my.target.ads.MyTargetView;

import java.util.Map;

/**
 * The {@link CustomEventBannerMyTarget} allows for mediating MyTarget banner ads.
 */
public final class CustomEventBannerMyTarget extends CustomEventBanner {
    public final String tag = CustomEventBannerMyTarget.class.getSimpleName();

    public MyTargetView view;
    public CustomEventBannerListener listener;
    public int placementId;
    public Map<String, String> extras;

    @Override
    @ProguardTarget
    public void loadBanner(Context context, CustomEventBannerListener customEventBannerListener, Map<String, Object> localExtras, Map<String, String> serverExtras, XmAdSettings adSettings) {
        this.listener = customEventBannerListener;
        this.extras = serverExtras;

        // A missing placement key is reported as invalid data, not as no fill.
        if (!hasPlacementId(serverExtras)) {
            if (listener != null) {
                listener.onBannerFailedToLoad(tag, XmErrorCode.INVALID_DATA);
            }
            return;
        }

        // A non-numeric value such as "abc", or a null value, throws here and is reported as
        // invalid data; "1234" becomes placement 1234.
        try {
            placementId = Integer.parseInt(serverExtras.get("banner_placement_id"));
        } catch (Exception e) {
            if (listener != null) {
                listener.onBannerFailedToLoad(tag, XmErrorCode.INVALID_DATA);
            }
            return;
        }

        view = new MyTargetView(context);
        // The placement id and the listener are set before load, so callbacks from this load reach
        // viewListener.
        view.init(placementId);
        view.setListener(viewListener);
        view.load();
    }

    @Override
    public void onInvalidate() {
        if (view != null) {
            view.destroy();
        }
        listener = null;
    }

    /**
     * Field initializers run during construction, so this listener already exists when loadBanner
     * passes it to the view.
     */
    public MyTargetView.MyTargetViewListener viewListener = new MyTargetView.MyTargetViewListener() {
        @Override
        public void onLoad(final MyTargetView myTargetView) {
            if (listener != null) {
                // Hands the listener the view field that loadBanner created, not the callback's
                // argument.
                listener.onBannerLoaded(tag, view);
            }
        }

        @Override
        public void onNoAd(String reason, final MyTargetView myTargetView) {
            if (listener != null) {
                // MyTarget's reason text is appended to the tag, for example
                // "CustomEventBannerMyTarget::reason".
                listener.onBannerFailedToLoad(tag + "::" + reason, XmErrorCode.NETWORK_NO_FILL);
            }
        }

        @Override
        public void onShow(final MyTargetView myTargetView) {
            if (listener != null) {
                // A MyTarget show event is reported to the mediation layer as banner expansion.
                listener.onBannerExpanded(tag);
            }
        }

        @Override
        public void onClick(final MyTargetView myTargetView) {
            if (listener != null) {
                listener.onBannerClicked(tag);
            }
        }
    };

    /**
     * Tests key presence only; parsing in loadBanner catches bad values.
     */
    public final boolean hasPlacementId(Map<String, String> serverExtras) {
        return serverExtras.containsKey("banner_placement_id");
    }
}

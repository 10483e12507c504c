/*
 * Adapts Tappx interstitials to the mediation layer's interstitial custom-event contract. Given a
 * non-empty app id, loadInterstitial applies the stored GDPR acceptance to the Tappx privacy
 * manager, creates a TappxInterstitial and registers this object as its listener. It then loads
 * the ad, using a mapped AdRequest when the mapper returns one. Load, failure, shown, click and
 * dismissal callbacks go to the listener captured at load time, or are logged when it is null.
 * showInterstitial only displays a ready ad, and onInvalidate destroys the ad and drops the
 * listener.
 */
package com.zenmerel.galtalin.ads.internal.adnetworks.tappx;

import app.mediation.tappx.TappxRequestMapper;

import android.content.Context;
import android.util.Log;

import com.zenmerel.galtalin.ads.XmErrorCode;
import com.zenmerel.galtalin.ads.adsettings.XmAdSettings;
import com.zenmerel.galtalin.ads.internal.interstitial.CustomEventInterstitial;
import com.zenmerel.galtalin.ads.internal.utils.SharedPrefUtil;
import com.zenmerel.galtalin.ads.internal.utils.XMCELog;
import com.tappx.sdk.android.AdRequest;
import com.tappx.sdk.android.Tappx;
import com.tappx.sdk.android.TappxAdError;
import com.tappx.sdk.android.TappxInterstitial;
import com.tappx.sdk.android.TappxInterstitialListener;

import java.util.Map;

public class CustomEventInterstitialTappx extends CustomEventInterstitial implements TappxInterstitialListener {

    public static final String TAG = CustomEventInterstitialTappx.class.getSimpleName();

    /**
     * Static, shared by all instances and rewritten by each load that has an app id.
     */
    public static boolean gdprAccepted = false;

    public TappxInterstitial interstitial;
    public CustomEventInterstitialListener listener;


    @Override
    public void loadInterstitial(final Context context, final CustomEventInterstitialListener customEventInterstitialListener,
                                    final Map<String, Object> localExtras,
                                    final Map<String, String> serverExtras, XmAdSettings mAdSettings) {

        listener = customEventInterstitialListener;

        // Consent is applied only after the app-id check, so a load without an app id leaves the
        // Tappx privacy manager untouched.
        if (hasAppId(serverExtras)) {

            String appId = serverExtras.get("aNAppId");

            gdprAccepted = SharedPrefUtil.getWasGDPRAcceptedStatus(context);
            Log.e(TAG, "GDPR_ACCEPTED_FLAG: " + gdprAccepted);

            if(gdprAccepted) {
                Tappx.getPrivacyManager(context).grantPersonalInfoConsent();
            } else {
                Tappx.getPrivacyManager(context).denyPersonalInfoConsent();
            }

            interstitial = new TappxInterstitial(context, appId);

            AdRequest adRequest = new TappxRequestMapper().buildRequest(mAdSettings);

            // The listener is registered before either loadAd call so that load results reach
            // onInterstitialLoaded or onInterstitialLoadFailed.
            interstitial.setListener(this);

            // When the mapper returns null, the parameterless loadAd is used; otherwise the
            // request's test-ads flag is logged before loading with it.
            if(adRequest == null) {
                interstitial.loadAd();
            }
            else {
                XMCELog.e(TAG,"Tappx : Interstitial Ads - isTesting ="+adRequest.isUseTestAds());
                interstitial.loadAd(adRequest);
            }

        } else {
            if (listener != null) {
                // A missing or empty app id is reported as INVALID_DATA, and no Tappx object is
                // created.
                listener.onInterstitialFailedToLoad(TAG, XmErrorCode.INVALID_DATA);
            }
        }
    }

    @Override
    public void showInterstitial() {

        // Checks both that a load has created the interstitial and that Tappx reports it ready;
        // otherwise the call only logs, and no callback reaches the listener.
        if (interstitial != null && interstitial.isReady()) {
            interstitial.show();
        } else {
            XMCELog.e(TAG,"Tappx : Interstitial ads not ready");
        }
    }

    /*
     * Destroys the interstitial and drops the listener.
     */
    @Override
    public void onInvalidate() {
        if (interstitial !=null) {
            interstitial.destroy();
        }
        listener = null;
    }


    /*
     * Utility method to check whether server parameters contain the key for an app ID.
     */
    public final boolean hasAppId(final Map<String, String> serverParams) {
        // A key mapped to null throws NullPointerException on isEmpty, as does a null map.
        return serverParams.containsKey("aNAppId")
                && !serverParams.get("aNAppId").isEmpty();
    }

    @Override
    public void onInterstitialLoaded(TappxInterstitial tappxInterstitial) {
        XMCELog.d(TAG, "Tappx : Interstitial ad loaded");
        // Read once into a local so the null check and the call use the same reference.
        CustomEventInterstitialTappx.CustomEventInterstitialListener interstitialListener = this.listener;

        if (interstitialListener != null) {
            interstitialListener.onInterstitialLoaded(TAG);
        } else {
            XMCELog.e(TAG,"Tappx : listener is null");
        }
    }

    @Override
    public void onInterstitialLoadFailed(TappxInterstitial tappxInterstitial, TappxAdError tappxAdError) {

        XMCELog.e(TAG, "Tappx : Interstitial ad failed to load with error " + tappxAdError);
        CustomEventInterstitialTappx.CustomEventInterstitialListener interstitialListener = this.listener;

        if (interstitialListener != null) {
            // The message combines the tag and the Tappx error string, e.g.
            // "CustomEventInterstitialTappx::<error>", with NETWORK_NO_FILL for every load
            // failure.
            interstitialListener.onInterstitialFailedToLoad(TAG + "::" + tappxAdError.toString(), XmErrorCode.NETWORK_NO_FILL);
        } else {
            XMCELog.e(TAG,"Tappx : listener is null");
        }
    }

    @Override
    public void onInterstitialShown(TappxInterstitial tappxInterstitial) {

        XMCELog.d(TAG, "Tappx : Interstitial ad shown");
        CustomEventInterstitialTappx.CustomEventInterstitialListener interstitialListener = this.listener;

        if (interstitialListener != null) {
            interstitialListener.onInterstitialShown(TAG);
        } else {
            XMCELog.e(TAG,"Tappx : listener is null");
        }
    }

    @Override
    public void onInterstitialClicked(TappxInterstitial tappxInterstitial) {

        XMCELog.d(TAG, "Tappx : Interstitial ad clicked");
        CustomEventInterstitialTappx.CustomEventInterstitialListener interstitialListener = this.listener;

        if (interstitialListener != null) {
            interstitialListener.onInterstitialClicked(TAG);
        } else {
            XMCELog.e(TAG,"Tappx : listener is null");
        }
    }

    @Override
    public void onInterstitialDismissed(TappxInterstitial tappxInterstitial) {

        XMCELog.d(TAG, "Tappx : Interstitial ad dismissed");
        CustomEventInterstitialTappx.CustomEventInterstitialListener interstitialListener = this.listener;

        if (interstitialListener != null) {
            // Dismissal leaves both the interstitial and the listener in place; only onInvalidate
            // clears the listener.
            interstitialListener.onInterstitialDismissed(TAG);
        } else {
            XMCELog.e(TAG,"Tappx : listener is null");
        }
    }

}

/*
 * Runs a Fyber interstitial in two steps, fetch and then show. loadInterstitial issues a request
 * and sets loading; the inner callback clears loading and, on success, stores the returned Intent.
 * showInterstitial launches FyberActivityWrapper carrying that Intent and request code 9012, after
 * registering this object with ActivityResultBridge so that the wrapper's result comes back in
 * onResult. The loading flag and the stored intent together decide whether load starts a request,
 * reports success at once or does nothing, and whether show goes ahead.
 */
package com.zenmerel.galtalin.ads.internal.adnetworks.fyber;

import app.mediation.activityresult.ActivityResultBridge;
import app.mediation.core.AppContextHolder;
import app.ads.util.FyberSdkConfig;
import app.fyber.requesters.FyberInterstitialRequest;
import app.fyber.requesters.FyberRequestCallback;
import app.fyber.requesters.FyberRequestError;
import app.fyber.ads.interstitials.FyberAdStatus;
import app.ads.banner.AdFormat2;
import app.ads.AdsSdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zenmerel.galtalin.ads.XmErrorCode;
import com.zenmerel.galtalin.ads.adsettings.XmAdSettings;
import com.zenmerel.galtalin.ads.internal.interstitial.CustomEventInterstitial;
import com.zenmerel.galtalin.ads.internal.utils.XMCELog;

import java.util.Map;

public class CustomEventInterstitialFyber extends CustomEventInterstitial implements ActivityResultBridge.ActivityResultListener {

    public final String tag = CustomEventInterstitialFyber.class.getSimpleName();

    public CustomEventInterstitialListener listener;
    public Activity activity;
    public Intent intent;
    public FyberInterstitialListener adListener;
    public boolean loading;


    public CustomEventInterstitialFyber() {
    }

    @Override
    public void loadInterstitial(Context context, CustomEventInterstitialListener customEventInterstitialListener, Map<String, Object> objectParams, Map<String, String> serverParams, XmAdSettings adSettings) {
        this.listener = customEventInterstitialListener;
        // The context must be an Activity, or this throws ClassCastException; showInterstitial
        // later starts the wrapper from this activity.
        this.activity = (Activity) context;

        // While a request is pending the call returns with no callback; the listener was already
        // replaced above, so the pending result goes to the newest listener.
        if (isLoading()) {
            return;
        }

        // An ad already fetched is reported as loaded instead of requesting another.
        if (hasIntent()) {
            if (listener != null) {
                listener.onInterstitialLoaded(tag);
            }
            return;
        }

        // The SDK config is applied with the held application value before the SDK is started.
        FyberSdkConfig.configure(AppContextHolder.value);

        AdsSdk.with("YOUR_FYBER_APP_ID", activity)
                .withSecurityToken("token")
                .start();

        adListener = new FyberInterstitialListener();
        FyberInterstitialRequest.create(adListener)
                .request(activity);
        // Set after the request is issued; each of the three callbacks below resets it to false.
        loading = true;
    }

    public class FyberInterstitialListener implements FyberRequestCallback {

        @Override
        public void onAdAvailable(Intent intent) {
            // Clearing loading before storing the intent lets a later show or load go ahead.
            clearLoading();
            CustomEventInterstitialFyber.this.intent = intent;
            if (listener != null) {
                listener.onInterstitialLoaded(tag);
            }
        }

        @Override
        public void onAdNotAvailable(AdFormat2 adFormat) {
            System.out.println("***: onAdNotAvailable");
            clearLoading();
            // Dropping any stored intent means showInterstitial does nothing after a failure.
            clearIntent();
            if (listener != null) {
                listener.onInterstitialFailedToLoad(tag, XmErrorCode.NETWORK_NO_FILL);
            }
        }

        @Override
        public void onRequestError(FyberRequestError requestError) {
            System.out.println("***: " + requestError.toString());
            clearLoading();
            clearIntent();
            if (listener != null) {
                listener.onInterstitialFailedToLoad(tag+"::"+requestError.getDescription(), XmErrorCode.NETWORK_NO_FILL);
            }
        }

    }


    @Override
    public void showInterstitial() {
        // Returns without any listener callback if a request is still pending or nothing has been
        // fetched.
        if (isLoading() || !hasIntent()) {
            return;
        }
        // Registration comes before the activity starts so that the wrapper's result is dispatched
        // to onResult.
        ActivityResultBridge.getInstance().setListener(this);

        Intent intent = new Intent(activity, FyberActivityWrapper.class);
        intent.putExtra(FyberActivityWrapper.FYBER_INTENT, this.intent);
        // The wrapper passes this code to startActivityForResult and the bridge hands it back, so
        // it must match the check in onResult.
        intent.putExtra(FyberActivityWrapper.FYBER_CODE, 9012);
        // The stored intent is cleared once used, so the next load requests a fresh ad.
        activity.startActivity(intent);
        clearIntent();

        if (listener != null) {
            // onInterstitialShown fires right after startActivity is called, not when the ad
            // actually appears.
            listener.onInterstitialShown(tag);
        }
    }

    @Override
    public void onResult(int code, Intent data) {
        // Results carrying any other code, such as the rewarded adapter's 8796, are ignored here.
        if (code == 9012) {
            if (listener != null) {
                // Dismissal is reported first, so a click produces the order dismissed, then
                // clicked.
                listener.onInterstitialDismissed(tag);
            }
            // If data or its AD_STATUS extra is missing, the equals call below throws
            // NullPointerException.
            FyberAdStatus adStatus = (FyberAdStatus) data.getSerializableExtra("AD_STATUS");
            if (adStatus.equals(FyberAdStatus.ReasonUserClickedOnAd)) {
                System.out.println("The interstitial ad was dismissed because the user clicked it");
                if (listener != null) {
                    listener.onInterstitialClicked(tag);
                }
            } else if (adStatus.equals(FyberAdStatus.ReasonUserClosedAd)) {
                System.out.println("The interstitial ad was dismissed because the user closed it");
            } else if (adStatus.equals(FyberAdStatus.ReasonError)) {
                System.out.println("The interstitial ad was dismissed because of an error");
            } else if (adStatus.equals(FyberAdStatus.ReasonUnknown)) {
                System.out.println("The interstitial ad was dismissed for an unknown reason");
            }
        }
    }

    @Override
    public void onInvalidate() {
        XMCELog.d(tag, "onInvalidate");
        // Clears the intent and loading flag so the next load sends a fresh request; the activity
        // reference is kept.
        clearIntent();
        clearLoading();
        listener = null;
    }

    public final void clearLoading() {
        loading = false;
    }

    public final void clearIntent() {
        intent = null;
    }

    public final boolean hasIntent() {
        return (intent != null);
    }

    public final boolean isLoading() {
        return loading;
    }

}

/*
 * Runs a Fyber rewarded video in two steps, fetch and then show. load issues a request and sets
 * loading; the inner callback clears loading and, on success, stores the returned Intent. show
 * launches FyberActivityWrapper carrying that Intent and request code 8796, after registering this
 * object with ActivityResultBridge so that the result comes back in onResult. onResult reads the
 * engagement status string to decide between closing only, or closing and granting a reward. The
 * loading flag and the stored intent decide whether load requests, reports success at once or does
 * nothing.
 */
package com.zenmerel.galtalin.ads.internal.adnetworks.fyber;

import app.mediation.activityresult.ActivityResultBridge;
import app.mediation.core.AppContextHolder;
import app.ads.util.FyberSdkConfig;
import app.fyber.requesters.FyberRequestCallback;
import app.fyber.requesters.FyberRequestError;
import app.fyber.requesters.FyberRewardedRequest;
import app.ads.banner.AdFormat2;
import app.ads.AdsSdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zenmerel.galtalin.ads.XmErrorCode;
import com.zenmerel.galtalin.ads.XmRewardItem;
import com.zenmerel.galtalin.ads.adsettings.XmAdSettings;
import com.zenmerel.galtalin.ads.internal.rwdvideo.CustomEventRewardedVideo;
import com.zenmerel.galtalin.ads.internal.utils.XMCELog;

import java.util.Map;

public class CustomEventRewardedVideoFyber extends CustomEventRewardedVideo implements ActivityResultBridge.ActivityResultListener {
    public final String tag = CustomEventRewardedVideoFyber.class.getSimpleName();

    public CustomEventRewardedVideoListener listener;
    public Activity activity;
    public Intent intent;
    public FyberRewardedListener adListener;
    public boolean loading;


    public CustomEventRewardedVideoFyber() {
    }

    @Override
    public void load(Context context, CustomEventRewardedVideoListener customEventRewardedVideoListener, Map<String, Object> objectParams, Map<String, String> serverParams, XmAdSettings adSettings) {
        this.listener = customEventRewardedVideoListener;
        // The context must be an Activity, or this throws ClassCastException; show later starts
        // the wrapper from this activity.
        this.activity = (Activity) context;


        // A pending request makes this return silently, and its result goes to the listener just
        // stored.
        if (isLoading()) {
            return;
        }

        // A fetched ad is reported as loaded instead of requesting another.
        if (hasIntent()) {
            if (listener != null) {
                listener.onRwdVideoAdLoaded(tag);
            }
            return;
        }


        // The SDK config is applied with the held application value before the SDK is started with
        // the app id and token.
        FyberSdkConfig.configure(AppContextHolder.value);

        AdsSdk.with("YOUR_FYBER_APP_ID", activity)
                .withSecurityToken("token")
                .start();

        adListener = new FyberRewardedListener();


        FyberRewardedRequest.create(adListener)
                .request(activity);

        // Set once the request is issued; each callback below resets it to false.
        loading = true;
    }

    public class FyberRewardedListener implements FyberRequestCallback {

        @Override
        public void onAdAvailable(Intent intent) {
            // Clearing loading and storing the intent lets show go ahead, or lets a repeat load
            // report success without a new request.
            clearLoading();
            CustomEventRewardedVideoFyber.this.intent = intent;
            if (listener != null) {
                listener.onRwdVideoAdLoaded(tag);
            }
        }

        @Override
        public void onAdNotAvailable(AdFormat2 adFormat) {
            clearLoading();
            // Dropping any stored intent means show does nothing after a failure.
            clearIntent();
            if (listener != null) {
                listener.onRwdVideoAdFailedToLoad(tag, XmErrorCode.NETWORK_NO_FILL);
            }
        }

        @Override
        public void onRequestError(FyberRequestError requestError) {
            System.out.println("***: " + requestError.toString());
            clearLoading();
            clearIntent();
            if (listener != null) {
                listener.onRwdVideoAdFailedToLoad(tag+"::"+requestError.getDescription(), XmErrorCode.NETWORK_NO_FILL);
            }
        }

    }


    @Override
    public void show() {
        // Returns with no listener callback when a request is pending or nothing has been fetched.
        if (isLoading() || !hasIntent()) {
            return;
        }
        // Registration comes before the activity starts so that the wrapper's dispatched result
        // reaches onResult.
        ActivityResultBridge.getInstance().setListener(this);

        Intent intent = new Intent(activity, FyberActivityWrapper.class);
        intent.putExtra(FyberActivityWrapper.FYBER_INTENT, this.intent);
        // This request code travels through the wrapper and back through the bridge, and must
        // match the check in onResult.
        intent.putExtra(FyberActivityWrapper.FYBER_CODE, 8796);
        activity.startActivity(intent);
        // The intent is used once; the next load sends a new request.
        clearIntent();

        if (listener != null) {
            // onRwdVideoAdOpened fires right after startActivity is called, not when playback
            // begins.
            listener.onRwdVideoAdOpened(tag);
        }
    }

    @Override
    public void onResult(int code, Intent data) {
        if (code == 8796) {
            // A null data argument, or a missing extra that makes the switch below run on null,
            // throws NullPointerException.
            String engagementStatus = data.getStringExtra("ENGAGEMENT_STATUS");
            // Any status string other than the three cases gets no callback at all.
            switch (engagementStatus) {
                case "CLOSE_FINISHED":
                    if (listener != null) {
                        listener.onRwdVideoAdClosed(tag);
                        // The reward item has an empty type and an amount of 0; only a
                        // CLOSE_FINISHED status grants it.
                        XmRewardItem rewardItem = new XmRewardItem("", 0);
                        // Closed is reported before complete, so listeners see close and then the
                        // reward.
                        listener.onRwdVideoAdComplete(tag, rewardItem);
                    }
                    System.out.println("***: The video has finished after completing. The user will be rewarded.");
                    break;
                case "CLOSE_ABORTED":
                    if (listener != null) {
                        // An aborted video closes with no reward.
                        listener.onRwdVideoAdClosed(tag);
                    }
                    System.out.println("***: The video has finished before completing. The user might have aborted it, either explicitly (by tapping the close button) or implicitly (by switching to another app) or it was interrupted by an asynchronous event like an incoming phone call.");
                    break;
                case "ERROR":
                    if (listener != null) {
                        // Errors are reported only as a close, not as a failure.
                        listener.onRwdVideoAdClosed(tag);
                    }
                    System.out.println("***: The video was interrupted or failed to play due to an error.");
                    break;
            }
        }
    }

    @Override
    public void onInvalidate() {
        XMCELog.d(tag, "onInvalidate");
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

    /**
     * destroy, pause and resume do nothing; state is cleared by onInvalidate, and the intent also by show.
     */
    @Override
    public void destroy(Context context) {

    }

    @Override
    public void pause(Context context) {

    }

    @Override
    public void resume(Context context) {

    }
}

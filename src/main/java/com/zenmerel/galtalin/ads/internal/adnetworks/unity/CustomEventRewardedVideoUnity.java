/*
 * Connects Unity Ads rewarded placements to the CustomEventRewardedVideo contract. load reads the
 * app id and placement id from the server extras and stores the GDPR consent flag from shared
 * preferences. If the SDK is not running, load initializes it with this object as its listener. If
 * it is already running, load reports loaded or no-fill at once from UnityAds.isReady. From then
 * on the SDK's extended-listener callbacks arrive on this object, which filters them by
 * placementId and by the adLoaded and adFinished flags before forwarding them to the stored
 * listener. show needs a prior load, because it uses the Activity context and the placementId that
 * load stored.
 */
package com.zenmerel.galtalin.ads.internal.adnetworks.unity;

import galtalin.core.config.AppContextHolder;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.webkit.WebView;

import com.zenmerel.galtalin.ads.XmErrorCode;
import com.zenmerel.galtalin.ads.XmRewardItem;
import com.zenmerel.galtalin.ads.adsettings.XmAdSettings;
import com.zenmerel.galtalin.ads.internal.rwdvideo.CustomEventRewardedVideo;
import com.zenmerel.galtalin.ads.internal.utils.ProguardTarget;
import com.zenmerel.galtalin.ads.internal.utils.SharedPrefUtil;
import com.zenmerel.galtalin.ads.internal.utils.XMCELog;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.mediation.IUnityAdsExtendedListener;
import com.unity3d.ads.metadata.MediationMetaData;
import com.unity3d.ads.metadata.MetaData;
import com.unity3d.ads.metadata.PlayerMetaData;

import java.util.Map;

public final class CustomEventRewardedVideoUnity extends CustomEventRewardedVideo implements IUnityAdsExtendedListener {

    public static final String logTag = CustomEventRewardedVideoUnity.class.getSimpleName();

    public String appId;
    public String placementId;
    /**
     * Kept from load for show, which builds metadata with it and casts it to Activity.
     */
    public Context context;
    public CustomEventRewardedVideoListener listener;
    /**
     * Shared by every instance of this class and incremented on each show, so the first show sends
     * ordinal 1 and the second sends 2, whichever adapter instance calls it.
     */
    public static int ordinal = 1;
    /**
     * adLoaded marks that a loaded event was forwarded; adFinished marks that playback ended.
     * Either flag makes the ready, error and placement-state callbacks return early.
     */
    public boolean adLoaded, adFinished;

    /**
     * Server-extras key for the rewarded placement id; hasRequiredExtras requires it alongside
     * appIdKey.
     */
    public String placementKey = "rewarded_video";
    public String appIdKey = "aNAppId";

    /**
     * Static, so it holds the value read by the most recent load. It is sent to the SDK on each
     * load.
     */
    public static boolean gdprAccepted;

    public CustomEventRewardedVideoUnity() {
        adLoaded = false;
    }

    @ProguardTarget
    @Override
    public void load(Context context, CustomEventRewardedVideoListener listener,
                        Map<String, Object> localExtras, Map<String, String> serverExtras,
                        XmAdSettings adSettings) {

        Log.d(logTag, "Unity ads - load called");
        this.context = context;
        // Cleared on each load so that ready and failure events are handled again after an earlier
        // ad finished.
        adFinished = false;
        this.listener = listener;
        if (hasRequiredExtras(serverExtras)) {
            appId = serverExtras.get(appIdKey);
            placementId = serverExtras.get(placementKey);
            SharedPrefUtil.getGDPRCountryStatus(this.context).booleanValue();
            // Read before any SDK call, so the init path and the already-initialized path both
            // commit the current consent value.
            gdprAccepted = SharedPrefUtil.getWasGDPRAcceptedStatus(this.context);

            // With a non-Activity context nothing is sent to the SDK and the listener gets no
            // callback.
            if (context instanceof Activity) {
                if (UnityAds.isSupported()) {
                    Log.d(logTag, "Unity ads is supported");
                    boolean testMode = false;
                    // Mediation and consent metadata are committed before initialize so the SDK
                    // starts with them. If the SDK is already initialized, only the consent
                    // metadata is sent again.
                    if (!UnityAds.isInitialized()) {
                        Log.d(logTag, "Unity ads : initializing...");
                        MediationMetaData mediationMetaData = new MediationMetaData(context);
                        mediationMetaData.setName("x-mediate");
                        mediationMetaData.setVersion("1.7.5");
                        mediationMetaData.commit();

                        // GDPR

                        MetaData metaData = new MetaData(context);
                        metaData.set("gdpr.consent", gdprAccepted);
                        metaData.commit();

                        // The testing flag only counts here, on the first initialize in the
                        // process.
                        if (adSettings != null && adSettings.isTesting()) {
                            testMode = true;
                        }

                        // Passing this as the listener routes the placement's first ready event to
                        // onUnityAdsReady.
                        UnityAds.initialize((Activity) context, appId, this, testMode);

                        // WebView debugging is switched on process-wide, only when the app debug
                        // flag is set and the platform is API 19 or newer, where that call exists.
                        if (AppContextHolder.debugEnabled) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                WebView.setWebContentsDebuggingEnabled(true);
                            }
                        }
                    } else {
                        Log.d(logTag, "Unity ads : already initialized");
                        MetaData metaData = new MetaData(context);
                        metaData.set("gdpr.consent", gdprAccepted);
                        metaData.commit();
                        // Readiness is polled once; if the placement is not ready at this moment
                        // the load is reported as NETWORK_NO_FILL, and a later onUnityAdsReady can
                        // still report it loaded unless adLoaded is already set.
                        if (listener != null && UnityAds.isReady(placementId)) {
                            listener.onRwdVideoAdLoaded(logTag);
                            adLoaded = true;
                        } else {
                            Log.d(logTag, "Was not loaded in the background.");
                            if (listener != null) {
                                listener.onRwdVideoAdFailedToLoad(logTag, XmErrorCode.NETWORK_NO_FILL);
                            }
                        }
                    }
                    // Taking the SDK listener on both paths routes later ready, start, click and
                    // finish events to this adapter.
                    UnityAds.setListener(this);
                } else {
                    Log.e(logTag, "Unity ads not supported.");
                    if (listener != null) {
                        listener.onRwdVideoAdFailedToLoad(logTag, XmErrorCode.NETWORK_NO_FILL);
                    }
                }
            }
        } else {
            Log.e(logTag, "Unity ads failed - invalid extras");
            if (listener != null) {
                listener.onRwdVideoAdFailedToLoad(logTag, XmErrorCode.NETWORK_NO_FILL);
            }
        }
    }

    @Override
    public void show() {
        Log.d(logTag, "Unity rewarded video ads - show() called");
        // Readiness is checked again at show time; if the ad is not ready, the failure goes out
        // through onRwdVideoAdFailedToLoad with NETWORK_INVALID_STATE, not through a play-failure
        // callback.
        if (UnityAds.isReady(placementId)) {
            PlayerMetaData playerMetaData = new PlayerMetaData(context);
            playerMetaData.setServerId("sampleserver");
            playerMetaData.commit();
            MediationMetaData mediationMetaData = new MediationMetaData(context);
            mediationMetaData.setOrdinal(ordinal++);
            mediationMetaData.commit();
            // Registering again just before show makes this adapter receive start, click and
            // finish even if another adapter took the listener after load.
            UnityAds.setListener(this);
            UnityAds.show((Activity) context, placementId);
        } else {
            Log.w(logTag, " UnityAds not in ready state");
            if (listener != null) {
                listener.onRwdVideoAdFailedToLoad(logTag, XmErrorCode.NETWORK_INVALID_STATE);
            }
        }
    }

    @Override
    public void pause(Context activity) {
        Log.d(logTag, "pause: Unity");
    }

    @Override
    public void resume(Context activity) {
        Log.d(logTag, "resume: Unity");
    }

    @Override
    public void destroy(Context activity) {
        // Clears the SDK listener whichever adapter registered it.
        UnityAds.setListener(null);
    }

    @Override
    public void onInvalidate() {
        // Clears the SDK listener only if this adapter still holds it, then drops the forwarding
        // listener so late callbacks are logged and ignored.
        if (UnityAds.getListener() == this) {
            UnityAds.setListener(null);
        }
        if (listener != null) {
            listener = null;
        }
    }

    @Override
    public void onUnityAdsReady(String s) {
        System.out.println("DEVLOGB DEBUG: onUnityAdsReady: "+s);
        Log.d(logTag, "Unity ads rewarded video ad loaded successfully.");
        // Once a loaded event was sent or the ad finished, readiness is ignored, so a placement
        // that becomes ready again does not send a second loaded event.
        if (adFinished || adLoaded) {
            Log.d(logTag, logTag + " : Unity ads already displayed");
            return;
        }
        if (listener != null) {
            // Readiness is reported per placement; only the id from this load's extras is
            // forwarded, and ready events for other placements are dropped.
            if (placementId.equals(s)) {
                listener.onRwdVideoAdLoaded(logTag + ":" + s);
                adLoaded = true;
            }
        } else {
            Log.e(logTag, logTag + " listener is null");
        }
    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
        Log.d(logTag, "Unity ads rewarded video ad failed.");
        // Errors carry no placement id, so any SDK error before load success is forwarded as
        // NETWORK_NO_FILL with the error type and message appended, as
        // "CustomEventRewardedVideoUnity::<error>::<message>".
        if (adFinished || adLoaded) {
            Log.d(logTag, logTag + " Unity Ads already displayed(NO_FILL)");
            return;
        }
        if (listener != null) {
            listener.onRwdVideoAdFailedToLoad(logTag + "::" + unityAdsError + "::" + s, XmErrorCode.NETWORK_NO_FILL);
        } else {
            Log.e(logTag, logTag + " listener is null");
        }
    }

    @Override
    public void onUnityAdsStart(String s) {
        Log.d(logTag, "Unity ads rewarded video ad started successfully.");
        if (listener != null) {
            // A start for this placement is forwarded as both opened and started playing, in that
            // order.
            if (placementId.equals(s)) {
                listener.onRwdVideoAdOpened(logTag + ":" + s);
                listener.onRwdVideoAdStartedPlaying(logTag + ":" + s);
            }
        } else {
            Log.e(logTag, logTag + " listener is null");
        }
    }

    @Override
    public void onUnityAdsClick(String s) {
        Log.d(logTag, "Unity ads rewarded video ad clicked.");
        if (listener != null) {
            if (placementId.equals(s)) {
                listener.onRwdVideoAdClicked(logTag + ":" + s);
            }
        } else {
            Log.e(logTag, logTag + " listener is null");
        }
    }

    @Override
    public void onUnityAdsPlacementStateChanged(String s, UnityAds.PlacementState oldState, UnityAds.PlacementState newState) {
        XMCELog.d(logTag, "onUnityAdsPlacementStateChanged : oldState = " + oldState.name() + " newState = " + newState.name());
        // adFinished == true; ad is already in use. adLoaded == true; ad is ready to show. return.
        if (adFinished || adLoaded) {
            return;
        }
        // Only a change to NO_FILL for this placement counts as a load failure; every other state
        // change is only logged.
        if (placementId.equals(s) && newState == UnityAds.PlacementState.NO_FILL) {
            if (listener != null) {
                listener.onRwdVideoAdFailedToLoad(logTag, XmErrorCode.NETWORK_NO_FILL);
            }
        }
    }

    @Override
    public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
        System.out.println("DEVLOGB DEBUG: onUnityAdsFinish: "+s);
        // Set before the outcome is forwarded, so ready, error or state events that come later are
        // ignored. The finish event itself is not filtered by placementId.
        adFinished = true;
        if (listener != null) {
            // COMPLETED grants a fixed reward of amount 1 labelled "completed" and then closes;
            // SKIPPED closes with no reward; any other finish state is reported as a play failure
            // with NETWORK_INVALID_STATE.
            if (finishState.equals(UnityAds.FinishState.COMPLETED)) {
                Log.d(logTag, "Unity ads rewarded video ad  successfully.");
                XmRewardItem xmRewardItem = new XmRewardItem("completed", 1);
                listener.onRwdVideoAdComplete(logTag + ":" + s, xmRewardItem);
                listener.onRwdVideoAdClosed(logTag + ":" + s);
            } else if (finishState.equals(UnityAds.FinishState.SKIPPED)) {
                Log.d(logTag, "Unity ads rewarded video ad skipped.");
                listener.onRwdVideoAdClosed(logTag + ":" + s);
            } else {
                Log.e(logTag, "Unity ads rewarded video ad error.");
                listener.onRwdVideoAdFailedToPlay(logTag + ":" + s, XmErrorCode.NETWORK_INVALID_STATE);
            }
        } else {
            Log.e(logTag, logTag + " listener is null");
        }
    }

    /**
     * Checks keys only: a key mapped to null still passes, and a null map throws
     * NullPointerException.
     */
    public final boolean hasRequiredExtras(Map<String, String> serverExtras) {
        return serverExtras.containsKey(appIdKey)
                && serverExtras.containsKey(placementKey);
    }
}

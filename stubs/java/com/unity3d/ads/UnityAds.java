/*
 * Stand-in for Unity Ads 3.x (com.unity3d.ads.UnityAds). Once initialised, every placement of the
 * game is ready and each video plays to its end. The game's placements, which the real SDK takes
 * from the game's dashboard, are read from the system property "unityads.placements"
 * (comma-separated; Unity's default placements "video,rewardedVideo" if unset).
 */
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.List;

public class UnityAds {

    public enum UnityAdsError { NOT_INITIALIZED, SHOW_ERROR }

    public enum PlacementState { READY, NOT_AVAILABLE, DISABLED, WAITING, NO_FILL }

    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    private static boolean initialized;
    private static IUnityAdsListener listener;

    private static List<String> placements() {
        return Arrays.asList(System.getProperty("unityads.placements", "video,rewardedVideo").split(","));
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean isSupported() {
        return true;
    }

    public static boolean isReady(String placementId) {
        return initialized && placements().contains(placementId);
    }

    public static void initialize(Activity activity, String gameId, boolean testMode) {
        initialize(activity, gameId, null, testMode);
    }

    /** Succeeds for any game id, then reports each placement ready to the listener set by then. */
    public static void initialize(Activity activity, String gameId, IUnityAdsListener initListener,
                                  boolean testMode) {
        if (initListener != null) {
            listener = initListener;
        }
        initialized = true;
        post(new Runnable() {
            @Override
            public void run() {
                for (String placementId : placements()) {
                    if (listener != null) {
                        listener.onUnityAdsReady(placementId);
                    }
                }
            }
        });
    }

    public static void setListener(IUnityAdsListener unityAdsListener) {
        listener = unityAdsListener;
    }

    public static IUnityAdsListener getListener() {
        return listener;
    }

    public static void show(Activity activity, final String placementId) {
        final boolean ready = isReady(placementId);
        post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (!ready) {
                    listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, "Placement " + placementId + " is not ready");
                    return;
                }
                listener.onUnityAdsStart(placementId);
                if (listener != null) {
                    listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
                }
            }
        });
    }
}

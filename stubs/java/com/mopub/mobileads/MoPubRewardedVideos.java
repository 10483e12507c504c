/* Stand-in for the MoPub SDK (com.mopub.mobileads.MoPubRewardedVideos): always has a rewarded video for an ad unit. */
package com.mopub.mobileads;

import android.os.Handler;
import android.os.Looper;

import com.mopub.common.MoPubReward;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class MoPubRewardedVideos {

    /** The reward this stand-in grants for a watched video. */
    public static final MoPubReward REWARD = new MoPubReward("coins", 1);

    private static final Set<String> loaded = new HashSet<>();
    private static MoPubRewardedVideoListener listener;

    public static void setRewardedVideoListener(MoPubRewardedVideoListener rewardedVideoListener) {
        listener = rewardedVideoListener;
    }

    public static void loadRewardedVideo(final String adUnitId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded.add(adUnitId);
                if (listener != null) {
                    listener.onRewardedVideoLoadSuccess(adUnitId);
                }
            }
        });
    }

    public static boolean hasRewardedVideo(String adUnitId) {
        return loaded.contains(adUnitId);
    }

    /** Plays the video to its end: started, completed with the reward, then closed. */
    public static void showRewardedVideo(final String adUnitId) {
        if (!loaded.remove(adUnitId)) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRewardedVideoStarted(adUnitId);
                }
                if (listener != null) {
                    listener.onRewardedVideoCompleted(Collections.singleton(adUnitId), REWARD);
                }
                if (listener != null) {
                    listener.onRewardedVideoClosed(adUnitId);
                }
            }
        });
    }
}

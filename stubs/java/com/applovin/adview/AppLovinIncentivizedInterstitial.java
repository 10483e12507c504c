/*
 * Stand-in for the AppLovin SDK (com.applovin.adview): a rewarded ad of a zone. Showing reports
 * displayed, playback began, the reward verified, playback ended fully watched, then hidden, on
 * the main thread.
 */
package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdService;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;
import java.util.Map;

public class AppLovinIncentivizedInterstitial {

    static final String REWARD_CURRENCY = "coins";
    static final String REWARD_AMOUNT = "1";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String zoneId;
    private AppLovinAd ad;

    private AppLovinIncentivizedInterstitial(String zoneId) {
        this.zoneId = zoneId;
    }

    /**
     * The sdk argument is ignored here, whereas the SDK loads and shows the ad through that
     * instance.
     */
    public static AppLovinIncentivizedInterstitial create(String zoneId, AppLovinSdk sdk) {
        return new AppLovinIncentivizedInterstitial(zoneId);
    }

    public void preload(final AppLovinAdLoadListener listener) {
        AppLovinAdService.load(zoneId, "VIDEOA", new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd loaded) {
                ad = loaded;
                if (listener != null) {
                    listener.adReceived(loaded);
                }
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                if (listener != null) {
                    listener.failedToReceiveAd(errorCode);
                }
            }
        });
    }

    public boolean isAdReadyToDisplay() {
        return ad != null;
    }

    /**
     * The context and click listener are ignored here. The reward is always the fixed currency and
     * amount above, and the video is always reported as fully watched. The SDK instead reports the
     * zone's actual reward, the user's real viewing, and any clicks.
     */
    public void show(Context context, final AppLovinAdRewardListener rewardListener,
                     final AppLovinAdVideoPlaybackListener playbackListener,
                     final AppLovinAdDisplayListener displayListener,
                     AppLovinAdClickListener clickListener) {
        final AppLovinAd shown = ad;
        if (shown == null) {
            return;
        }
        ad = null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (displayListener != null) {
                    displayListener.adDisplayed(shown);
                }
                if (playbackListener != null) {
                    playbackListener.videoPlaybackBegan(shown);
                }
                if (rewardListener != null) {
                    Map<String, String> reward = new HashMap<>();
                    reward.put("currency", REWARD_CURRENCY);
                    reward.put("amount", REWARD_AMOUNT);
                    rewardListener.userRewardVerified(shown, reward);
                }
                if (playbackListener != null) {
                    playbackListener.videoPlaybackEnded(shown, 100d, true);
                }
                if (displayListener != null) {
                    displayListener.adHidden(shown);
                }
            }
        });
    }
}

/*
 * Stand-in for the Mintegral SDK under its renamed packages (thirdparty.mediation.sdk.video.handler):
 * an interstitial video of one unit. Once the SDK is initialised it always loads; showing reports
 * shown, complete, end card, then closed (not rewarded). Callbacks are posted to the main thread.
 */
package thirdparty.mediation.sdk.video.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import thirdparty.mediation.sdk.core.AdSdk;
import thirdparty.mediation.sdk.reward.RewardInfo;
import thirdparty.mediation.sdk.reward.UnitIds;

/**
 * Fakes one video unit on the main looper: load() succeeds when the SDK is initialised and both
 * ids are non-empty; show() spends that readiness and fires shown, complete, end card and an
 * unrewarded close. The context is ignored.
 */
public class VideoHandler {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UnitIds ids;
    private VideoListener listener;
    private boolean ready;

    public VideoHandler(Context context, String unitId, String adId) {
        ids = new UnitIds(unitId, adId);
    }

    public void setVideoListener(VideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                listener.onLoadStarted(ids);
                if (!AdSdk.isInitialized()) {
                    listener.onVideoLoadFailed(ids, "SDK not initialized");
                } else if (TextUtils.isEmpty(ids.getUnitId()) || TextUtils.isEmpty(ids.getAdId())) {
                    listener.onVideoLoadFailed(ids, "invalid unit id");
                } else {
                    ready = true;
                    listener.onVideoLoaded(ids);
                }
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (!ready) {
                    listener.onShowFailed(ids, "no ad ready");
                    return;
                }
                ready = false;
                listener.onAdShown(ids);
                listener.onVideoComplete(ids);
                listener.onEndCardShown(ids);
                listener.onAdClosed(ids, new RewardInfo(false, "", "0"));
            }
        });
    }
}

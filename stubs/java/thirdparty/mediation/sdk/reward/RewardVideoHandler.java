/*
 * Stand-in for the Mintegral SDK under its renamed packages (thirdparty.mediation.sdk.reward): a
 * rewarded video of one unit. Once the SDK is initialised it always loads; showing reports shown,
 * complete, end card, then closed with the reward. Callbacks are posted to the main thread.
 */
package thirdparty.mediation.sdk.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import thirdparty.mediation.sdk.core.AdSdk;

public class RewardVideoHandler {

    static final String REWARD_NAME = "reward";
    static final String REWARD_AMOUNT = "1";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UnitIds ids;
    private RewardVideoListener listener;
    private boolean ready;

    public RewardVideoHandler(Context context, String unitId, String adId) {
        ids = new UnitIds(unitId, adId);
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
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

    /**
     * Unlike the real handler, nothing is displayed and both arguments are ignored: one posted
     * task reports shown, complete, end card and closed in a row, always with the reward granted.
     */
    public void show(String unitId, String userId) {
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
                listener.onAdClosed(ids, new RewardInfo(true, REWARD_NAME, REWARD_AMOUNT));
            }
        });
    }
}

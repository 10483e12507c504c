/*
 * Stand-in for the AppLovin SDK (com.applovin.sdk): loads the next ad of a zone. Every named zone
 * has an ad; the result is posted to the main thread.
 */
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class AppLovinAdService {

    /** AppLovin's no-fill code. */
    public static final int NO_FILL = 204;

    private static final Handler handler = new Handler(Looper.getMainLooper());

    public void loadNextAdForZoneId(String zoneId, AppLovinAdLoadListener listener) {
        load(zoneId, "REGULAR", listener);
    }

    /** Shared by the banner view and the incentivized interstitial. */
    public static void load(final String zoneId, final String type, final AppLovinAdLoadListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(zoneId)) {
                    listener.failedToReceiveAd(NO_FILL);
                } else {
                    listener.adReceived(new AppLovinAd() {
                        @Override
                        public String getType() {
                            return type;
                        }
                    });
                }
            }
        });
    }
}

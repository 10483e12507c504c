/* Stand-in for the StartApp SDK (com.startapp.sdk.adsbase.StartAppAd): once the SDK is initialised every mode has an ad. */
package com.startapp.sdk.adsbase;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;
import com.startapp.sdk.adsbase.model.AdPreferences;

public class StartAppAd extends Ad {

    public enum AdMode { FULLPAGE, REWARDED_VIDEO, VIDEO }

    private static boolean splashEnabled = true;
    private static boolean autoInterstitialEnabled = true;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdMode mode;
    private boolean ready;
    private VideoListener videoListener;

    public StartAppAd(Context context) { }

    public static void disableSplash() {
        splashEnabled = false;
    }

    public static void disableAutoInterstitial() {
        autoInterstitialEnabled = false;
    }

    public void setVideoListener(VideoListener videoListener) {
        this.videoListener = videoListener;
    }

    /**
     * The preferences argument is ignored in this stub, while the real SDK sends their targeting
     * with the request. The listener is called without a null check.
     */
    public void loadAd(final AdMode mode, AdPreferences preferences, final AdEventListener listener) {
        this.mode = mode;
        handler.post(new Runnable() {
            @Override
            public void run() {
                ready = StartAppSDK.isInitialized();
                if (ready) {
                    listener.onReceiveAd(StartAppAd.this);
                } else {
                    errorMessage = "SDK not initialized";
                    listener.onFailedToReceiveAd(StartAppAd.this);
                }
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    /** Shows the loaded ad: displayed, the video (if any) completed, then hidden by the user. */
    public boolean showAd(final AdDisplayListener listener) {
        if (!ready) {
            return false;
        }
        ready = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // No ad appears here. Any mode other than FULLPAGE also reports a completed video
                // to a set video listener.
                listener.adDisplayed(StartAppAd.this);
                if (mode != AdMode.FULLPAGE && videoListener != null) {
                    videoListener.onVideoCompleted();
                }
                listener.adHidden(StartAppAd.this);
            }
        });
        return true;
    }
}

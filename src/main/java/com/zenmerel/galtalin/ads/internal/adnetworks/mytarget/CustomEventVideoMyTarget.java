/*
 * Wraps an SDK InterstitialAd as a CustomEventVideo. load reads a numeric placement id from the
 * server extras, then builds and loads the ad. The adListener field forwards each SDK callback to
 * the stored CustomEventVideoListener, tagged with the class's simple name. show does nothing
 * until load has created interstitialAd. destroy and onInvalidate dismiss the ad and clear the
 * listener, so later SDK callbacks are dropped by their null checks.
 */
package com.zenmerel.galtalin.ads.internal.adnetworks.mytarget;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenmerel.galtalin.ads.XmErrorCode;
import com.zenmerel.galtalin.ads.adsettings.XmAdSettings;
import com.zenmerel.galtalin.ads.internal.utils.ProguardTarget;
import com.zenmerel.galtalin.ads.internal.video.CustomEventVideo;
import com.my.target.ads.InterstitialAd;

import java.util.Map;

public final class CustomEventVideoMyTarget extends CustomEventVideo {
    public final String tag = CustomEventVideoMyTarget.class.getSimpleName();
    /**
     * Kept so the asynchronous SDK callbacks in adListener can reach the caller; destroy and
     * onInvalidate set it back to null.
     */
    public CustomEventVideoListener listener;
    public int placementId;

    public InterstitialAd interstitialAd;

    @ProguardTarget
    @Override
    public void load(
            @NonNull final Context context,
            @NonNull final CustomEventVideoListener customEventVideoListener,
            @Nullable final Map<String, Object> localExtras,
            @NonNull final Map<String, String> serverExtras,
            @Nullable final XmAdSettings xmAdSettings) {

        listener = customEventVideoListener;

        // A missing key and a non-integer value both report INVALID_DATA and return before any
        // InterstitialAd is built, so interstitialAd keeps its earlier value, which is null on
        // first use.
        if (!hasPlacementId(serverExtras)) {
            if (customEventVideoListener != null) {
                listener.onVideoAdFailedToLoad(tag, XmErrorCode.INVALID_DATA);
            }
            return;
        }

        try {
            // For example "1234" parses to 1234; "abc", or a null stored under the key, makes
            // parseInt throw, and the catch reports INVALID_DATA.
            placementId = Integer.parseInt(serverExtras.get("video_placement_id"));
        } catch (Exception ignored) {
            if (customEventVideoListener != null) {
                listener.onVideoAdFailedToLoad(tag, XmErrorCode.INVALID_DATA);
            }
            return;
        }
        interstitialAd = new InterstitialAd(placementId, context);
        // The listener is attached before load() so the load result is delivered through
        // adListener.
        interstitialAd.setListener(adListener);
        interstitialAd.load();
    }

    @Override
    public void show() {
        if (interstitialAd != null) {
            interstitialAd.show();
        }
    }

    @Override
    public void pause(@NonNull Context context) {
        // pause and resume only log; the ad itself is not paused or resumed.
        Log.d(tag, "pause: Unity");
    }

    @Override
    public void resume(@NonNull Context context) {
        Log.d(tag, "resume: Unity");
    }

    @Override
    public void destroy(@NonNull Context context) {
        if (interstitialAd != null) {
            interstitialAd.dismiss();
        }
        listener = null;
    }

    @Override
    public void onInvalidate() {
        if (interstitialAd != null) {
            interstitialAd.dismiss();
        }
        listener = null;
    }

    public final boolean hasPlacementId(@NonNull Map<String, String> serverParams) {
        return serverParams.containsKey("video_placement_id");
    }

    /**
     * Created when the object is constructed; each callback reads the listener field when it
     * fires, so clearing that field silences every later event.
     */
    public InterstitialAd.InterstitialAdListener adListener = new InterstitialAd.InterstitialAdListener() {
        @Override
        public void onLoad(@NonNull InterstitialAd interstitialAd) {
            if (listener != null) {
                listener.onVideoAdLoaded(tag);
            }
        }

        @Override
        public void onNoAd(@NonNull String s, @NonNull InterstitialAd interstitialAd) {
            if (listener != null) {
                // The SDK's reason text follows the tag after "::", and the result is reported as
                // NETWORK_NO_FILL.
                listener.onVideoAdFailedToLoad(tag + "::" + s, XmErrorCode.NETWORK_NO_FILL);
            }
        }

        @Override
        public void onClick(@NonNull InterstitialAd interstitialAd) {
            if (listener != null) {
                listener.onVideoAdClicked(tag);
            }
        }

        @Override
        public void onDisplay(@NonNull InterstitialAd interstitialAd) {
            if (listener != null) {
                // One display event produces two calls, first started-playing and then opened.
                listener.onVideoAdStartedPlaying(tag);
                listener.onVideoAdOpened(tag);
            }
        }

        @Override
        public void onDismiss(@NonNull InterstitialAd interstitialAd) {
            if (listener != null) {
                listener.onVideoAdClosed(tag);
            }
        }

        @Override
        public void onVideoCompleted(@NonNull InterstitialAd interstitialAd) {
            if (listener != null) {
                listener.onVideoAdComplete(tag);
            }
        }
    };

}

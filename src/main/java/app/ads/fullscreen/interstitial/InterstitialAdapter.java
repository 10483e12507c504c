/*
 * Connects one network's interstitial ad to the mediation layer in two phases. prepareAd stores
 * the request params and calls the subclass's loadAd, whose outcome is reported through
 * notifyLoadSuccess or reportError to the inherited request listener, cast to Loader. start keeps
 * the show callback in listener2 and calls showAd, after which open, close and failure events go
 * to listener2, cast to AdEventListener. Both failure paths clear listener2, so later show events
 * reach no one until start is called again.
 */
package app.ads.fullscreen.interstitial;

import app.ads.adapter.AdapterRequest;
import app.ads.adapter.NetworkAdapter;
import app.ads.adapter.params.RequestParams;
import app.ads.network.loader.base.Loader;
import app.ads.error.AdException;
import app.ads.mediation.fullscreen.AdStatus;
import app.ads.fullscreen.state.AdCallback;
import app.ads.fullscreen.state.AdEventListener;
import app.ads.util.FyberSdkConfig;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import java.util.Map;

/**
 * Base class for Mediation adapters
 */
public abstract class InterstitialAdapter<V extends NetworkAdapter> extends AdapterRequest<Boolean, AdException> {

    /**
     * Show-phase callback set by start; while null, open, close and failure events are dropped
     * without a log.
     */
    public AdCallback listener2;

    public InterstitialAdapter(V adapter) {
    }

    /**
     * Passes the extras stored by prepareAd along with the result, so prepareAd must have run
     * first.
     */
    public void notifyLoadSuccess() {
        if (listener != null) {
            ((Loader) listener).onProviderLoaded(Boolean.TRUE, extras);
        } else {
            FyberSdkConfig.log("InterstitialMediationAdapter", "No provider request listener");
        }
    }

    public void reportError(final String error) {
        // Uses the one text as both the exception's error and its message.
        reportError(error, error);
    }

    public void reportError(final String error, final String errorMessage) {
        if (listener != null) {
            ((Loader) listener).onProviderFailed(new AdException(error, errorMessage), extras);
        } else {
            FyberSdkConfig.log("InterstitialMediationAdapter", "No provider request listener");
        }
    }

    public abstract void loadAd(final Context context);

    public abstract void showAd(final Activity activity);

    public void start(Activity activity, AdCallback callback) {
        this.listener2 = callback;
        showAd(activity);
    }

    public void notifyAdOpened() {
        if (listener2 != null) {
            ((AdEventListener) listener2).onAdOpened();
        }
    }

    public void notifyAdClosed() {
        if (listener2 != null) {
            ((AdEventListener) listener2).onAdClosed();
        }
    }

    /**
     * This variant clears listener2 only when one was set; the details variant clears it
     * unconditionally.
     */
    public void notifyFailure(final String error, final AdStatus errorCode) {
        if (listener2 != null) {
            ((AdEventListener) listener2).onShowError(error, errorCode);
            listener2 = null;
        }
    }

    public void notifyFailure(final String message) {
        // Delegates with a null error code and, through the next overload, null data.
        notifyFailureWithMessage(message, null);
    }

    public void notifyFailureWithMessage(final String message, final String errorCode) {
        notifyFailureWithDetails(message, errorCode, null);
    }

    public void notifyFailureWithDetails(final String message, final String errorCode, final Map<String, String> data) {
        if (listener2 != null) {
            ((AdEventListener) listener2).onShowFailure(message, errorCode, data);
        }
        listener2 = null;
    }

    /**
     * Extras are stored before loadAd because the load result callbacks read them.
     */
    public void prepareAd(@NonNull Context context, @NonNull RequestParams extras) {
        this.extras = extras;
        loadAd(context);
    }
}

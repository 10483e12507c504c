/*
 * Loads and shows the SDK's own interstitials for the adapter. loadAd clears any kept Intent and
 * starts a request with this object as the callback. onAdAvailable keeps the returned Intent and
 * reports load success, while the no-fill and error callbacks report an error code. showAd starts
 * the kept Intent and then clears it, so each load allows one show.
 */
package app.ads.core.fullscreen.display;

import app.ads.adapter.FyberAdapter;
import app.ads.banner.AdFormat2;
import app.ads.fullscreen.interstitial.InterstitialAdapter;
import app.fyber.requesters.FyberInterstitialRequest;
import app.fyber.requesters.FyberRequestCallback;
import app.fyber.requesters.FyberRequestError;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Displays the SDK's own interstitials: a load requests one and keeps the Intent that shows it;
 * a show starts that Intent once.
 */
public final class FyberDisplayer extends InterstitialAdapter<FyberAdapter> implements FyberRequestCallback {

    public Intent adIntent;

    public FyberDisplayer(FyberAdapter adapter) {
        super(adapter);
    }

    @Override
    public void loadAd(Context context) {
        // Cleared first so that a failed new request cannot leave an older ad showable.
        adIntent = null;
        FyberInterstitialRequest.create(this).request(context);
    }

    @Override
    public void onAdAvailable(Intent intent) {
        adIntent = intent;
        notifyLoadSuccess();
    }

    @Override
    public void onAdNotAvailable(AdFormat2 adFormat) {
        reportError("no_fill", "No " + adFormat + " ad available");
    }

    @Override
    public void onRequestError(FyberRequestError requestError) {
        reportError("request_error", requestError.getDescription());
    }

    @Override
    public void showAd(Activity activity) {
        if (adIntent == null) {
            notifyFailure("No ad loaded");
            return;
        }
        activity.startActivity(adIntent);
        adIntent = null;
        notifyAdOpened();
    }
}

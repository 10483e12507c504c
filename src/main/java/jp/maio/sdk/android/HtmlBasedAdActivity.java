package jp.maio.sdk.android;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import ad.video.cache.AdCreative;
import ad.video.cache.AdErrorType;
import ad.video.cache.AdInfo;
import ad.video.cache.AdPresenter;
import ad.video.cache.AdTracker;
import ad.video.cache.AdWebView;
import ad.video.cache.CallbackBridge;
import ad.video.cache.DefaultCreative;
import ad.video.cache.HtmlBundleLoader;
import ad.video.cache.MediaIntentExtras;
import ad.video.cache.RequestedOrientation;
import ad.video.cache.ResultAdListener;
import ad.video.cache.TrackingManager2;
import ad.video.cache.ViewLogManager;

/**
 * Shows an HTML creative (extras "media", "zone", "creative", "campaign" from AdController.showAd):
 * its zip is unzipped and the page loaded in an AdWebView, whose native:// commands reach
 * TrackingManager2 and, through it, the presenter here. Closing reports the close.
 */
public class HtmlBasedAdActivity extends Activity {
    public MediaIntentExtras media;
    public AdInfo zone;
    public AdCreative creative;
    public ResultAdListener clicks;
    public boolean closed;

    public final AdPresenter presenter = new AdPresenter() {
        @Override
        public void onReady() {
            finish();
        }

        @Override
        public void onResult(RequestedOrientation orientation) {
            setRequestedOrientation(orientation == RequestedOrientation.PORTRAIT ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    : orientation == RequestedOrientation.LANDSCAPE ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_USER);
        }

        @Override
        public void onOpenUrl(String url) {
            clicks.loadUrl(url);
        }

        @Override
        public void onResume() {
        }

        @Override
        public void onPause() {
            // The page shows its end card; the ad stays open.
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        media = (MediaIntentExtras) intent.getSerializableExtra("media");
        zone = (AdInfo) intent.getSerializableExtra("zone");
        creative = (AdCreative) intent.getSerializableExtra("creative");
        clicks = new ResultAdListener(presenter, zone, this);

        HtmlBundleLoader bundle = new HtmlBundleLoader(this, creative.getFile(creative.cacheKey).getPath(), creative.id);
        TrackingManager2 tracking = new TrackingManager2(presenter, new DefaultCreative(),
                ViewLogManager.getInstance(media.session.userId, media.session.sessionId), media, creative, zone, creative.getAppConfig());
        setContentView(new AdWebView(this, tracking, bundle, this));
        AdTracker.trackStart(zone.zoneId);
    }

    /**
     * The page could not reach its bridge: the ad is closed with an error.
     */
    public void onScriptError() {
        AdTracker.trackError(AdErrorType.RESPONSE, zone.zoneId);
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        if (!closed) {
            closed = true;
            CallbackBridge.notifyZone(zone.zoneId);
            AdTracker.trackClose(zone.zoneId);
        }
    }
}

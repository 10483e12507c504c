package jp.maio.sdk.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import ad.video.cache.AdCreative;
import ad.video.cache.AdErrorType;
import ad.video.cache.AdInfo;
import ad.video.cache.AdTracker;
import ad.video.cache.AdWebView2;
import ad.video.cache.CallbackBridge;
import ad.video.cache.FullscreenVideoAd;
import ad.video.cache.MediaIntentExtras;
import ad.video.cache.NoopAdListener;
import ad.video.cache.TaskRegistry;
import ad.video.cache.Tickable;
import ad.video.cache.VideoPlayerView;
import ad.video.cache.ViewLogManager;

/**
 * Plays a video creative (extras "media", "zone", "creative" from AdController.showAd): the video
 * under its page template, which drives it through the native:// bridge of AdWebView2. The end of
 * the video is reported to the app; closing reports the close.
 */
public class AdFullscreenActivity extends Activity {
    public MediaIntentExtras media;
    public AdInfo zone;
    public AdCreative creative;
    public VideoPlayerView player;
    public AdWebView2 page;
    public FullscreenVideoAd ad;
    public TaskRegistry ticker;
    public boolean closed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        media = (MediaIntentExtras) intent.getSerializableExtra("media");
        zone = (AdInfo) intent.getSerializableExtra("zone");
        creative = (AdCreative) intent.getSerializableExtra("creative");

        player = new VideoPlayerView(this, 0);
        page = new AdWebView2(this);
        // Sends the playback time to the page once a second while the video plays.
        ticker = new TaskRegistry(1000);
        ticker.addTask(new Tickable() {
            @Override
            public void tick() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        page.reportPlaybackTime(player.getCurrentPosition(), player.getDuration());
                    }
                });
            }
        });
        ad = new FullscreenVideoAd(this, player, page, ticker, zone);

        FrameLayout layout = new FrameLayout(this);
        layout.addView(player);
        layout.addView(page);
        setContentView(layout);

        player.setup(zone, creative, new NoopAdListener() {
            @Override
            public void onPlaybackState(int viewSeconds, boolean skipped, int duration, String zoneEid) {
                // The video played to its end.
                ad.setCloseable(false);
            }

            @Override
            public void onError(AdErrorType error, String zoneEid) {
                AdTracker.trackError(error, zoneEid);
            }
        }, this);
        page.initialize(ad, ViewLogManager.getInstance(media.session.userId, media.session.sessionId), zone, creative, creative.getAppConfig(), media);
    }

    /**
     * The page asked to close the ad.
     */
    public void handleUrl(String url) {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        if (!closed) {
            closed = true;
            ticker.stop();
            CallbackBridge.notifyZone(zone.zoneId);
            AdTracker.trackClose(zone.zoneId);
        }
    }
}

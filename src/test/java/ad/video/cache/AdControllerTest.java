package ad.video.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.maio.sdk.android.AdFullscreenActivity;
import stubs.server.StubAdServer;

@RunWith(RobolectricTestRunner.class)
public class AdControllerTest {

    static StubAdServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubAdServer.start();
        System.setProperty("adcache.endpoint", server.baseUrl() + "/engine/zone");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Records every callback as one line. */
    static class Recorder extends NoopAdListener {
        final List<String> events = new CopyOnWriteArrayList<>();

        public void onLoaded(String zoneEid, boolean ready) { events.add("loaded " + zoneEid + " " + ready); }
        public void onError(AdErrorType error, String id) { events.add("error " + error + " " + id); }
        public void onUrl(String zoneEid) { events.add("started " + zoneEid); }
        public void onPlaybackState(int viewed, boolean skipped, int duration, String zoneEid) { events.add("finished " + zoneEid + " skipped=" + skipped); }
        public void onComplete(String zoneEid) { events.add("closed " + zoneEid); }
    }

    static void waitFor(Recorder recorder, String event) throws InterruptedException {
        for (int i = 0; i < 100 && !recorder.events.contains(event); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertTrue(recorder.events + " lacks " + event, recorder.events.contains(event));
    }

    @Test
    public void loadedZoneShowsItsVideoAndReportsTheEnd() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Recorder recorder = new Recorder();
        AdController.loadAsync(host, "media-video", recorder);
        waitFor(recorder, "loaded zone-video true");
        assertTrue(AdController.isReady());

        AdController.showCurrentAd();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AdFullscreenActivity.class.getName(), intent.getComponent().getClassName());

        AdFullscreenActivity activity = Robolectric.buildActivity(AdFullscreenActivity.class, intent).setup().get();
        // The page template drives the video through the native:// bridge.
        activity.page.viewClient.shouldOverrideUrlLoading(activity.page, "native://startVideo/{}");
        waitFor(recorder, "started zone-video");
        String video = activity.creative.cachedFile(activity.creative.cacheKey).getPath();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(3000, 0));
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource(video);
        activity.player.onCompletion(mediaPlayer);
        waitFor(recorder, "finished zone-video skipped=false");
        activity.page.viewClient.shouldOverrideUrlLoading(activity.page, "native://log/{\"message\":\"close-ad.click\"}");
        waitFor(recorder, "closed zone-video");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void zoneWithoutCampaignsOrUnreadableFailsToLoad() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Recorder recorder = new Recorder();
        AdController.loadAsync(host, "media-empty", recorder);
        waitFor(recorder, "error AD_STOCK_OUT media-empty");
        AdController.loadAsync(host, "media-bad", recorder);
        waitFor(recorder, "error RESPONSE media-bad");
        AdController.loadAsync(host, "media-unknown", recorder);
        waitFor(recorder, "error NETWORK media-unknown");
        assertFalse(AdController.instance.canShowZone("zone-empty"));
    }
}

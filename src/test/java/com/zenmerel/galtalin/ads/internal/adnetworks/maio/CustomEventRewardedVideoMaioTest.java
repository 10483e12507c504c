package com.zenmerel.galtalin.ads.internal.adnetworks.maio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;

import com.zenmerel.galtalin.ads.XmErrorCode;
import com.zenmerel.galtalin.ads.XmRewardItem;
import com.zenmerel.galtalin.ads.internal.rwdvideo.CustomEventRewardedVideo;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ad.video.cache.AdController;
import ad.video.cache.AppContext;
import jp.maio.sdk.android.AdFullscreenActivity;
import stubs.server.StubAdServer;

@RunWith(RobolectricTestRunner.class)
public class CustomEventRewardedVideoMaioTest {

    /**
     * One server is started for the whole class and shared by both tests; it is stopped in
     * stopServer.
     */
    static StubAdServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubAdServer.start();
        // Set before any test loads an ad, pointing the endpoint at the stub server's /engine/zone
        // path.
        System.setProperty("adcache.endpoint", server.baseUrl() + "/engine/zone");
    }

    /** The engine is process-wide: each test's application starts it afresh. */
    @Before
    public void newApplication() {
        // Robolectric gives each test a new Application, so the controller's stored context is
        // cleared and AppContext is pointed at this test's application.
        AdController.instance.appContext = null;
        AppContext.appContext = RuntimeEnvironment.getApplication();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    static class Recorder implements CustomEventRewardedVideo.CustomEventRewardedVideoListener {
        /**
         * A CopyOnWriteArrayList, because callbacks may be added on other threads while the test
         * thread reads the list in waitFor.
         */
        final List<String> events = new CopyOnWriteArrayList<>();

        public void onRwdVideoAdFailedToLoad(String name, XmErrorCode code) { events.add("failedToLoad"); }
        public void onRwdVideoAdLoaded(String name) { events.add("loaded"); }
        public void onRwdVideoAdOpened(String name) { events.add("opened"); }
        public void onRwdVideoAdStartedPlaying(String name) { events.add("started"); }
        public void onRwdVideoAdFailedToPlay(String name, XmErrorCode code) { events.add("failedToPlay"); }
        public void onRwdVideoAdClicked(String name) { events.add("clicked"); }
        public void onRwdVideoAdLeftApplication(String name) { events.add("left"); }
        public void onRwdVideoAdClosed(String name) { events.add("closed"); }
        public void onRwdVideoAdExpiring(String name) { events.add("expiring"); }
        public void onRwdVideoAdComplete(String name, XmRewardItem item) { events.add("rewarded"); }

        /**
         * The wait is at most about 10 seconds of sleeps; on timeout the assertion message lists
         * the events seen.
         */
        void waitFor(String event) throws InterruptedException {
            for (int i = 0; i < 100 && !events.contains(event); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
            }
            assertTrue(events + " lacks " + event, events.contains(event));
        }
    }

    @Test
    public void maioZoneLoadsPlaysRewardsAndCloses() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Recorder recorder = new Recorder();
        CustomEventRewardedVideoMaio adapter = new CustomEventRewardedVideoMaio();
        // Local extras are null; the key goes in the "aNAppId" server extra.
        adapter.load(host, recorder, null, Collections.singletonMap("aNAppId", "media-rewarded"), null);
        recorder.waitFor("loaded");

        adapter.show();
        // The ad activity is started from the application, so its intent is read from the
        // application's shadow.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AdFullscreenActivity.class.getName(), intent.getComponent().getClassName());
        AdFullscreenActivity activity = Robolectric.buildActivity(AdFullscreenActivity.class, intent).setup().get();
        // The page template starts the video and closes the ad through the native:// bridge.
        activity.page.viewClient.shouldOverrideUrlLoading(activity.page, "native://startVideo/{}");
        recorder.waitFor("started");
        // The path of the cached video file of the creative the activity is showing.
        String video = activity.creative.cachedFile(activity.creative.cacheKey).getPath();
        // Registers a 3000 ms media info for that path; without registered info, Robolectric's
        // ShadowMediaPlayer rejects setDataSource.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(3000, 0));
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource(video);
        // Completion is invoked directly in place of real playback and must trigger the reward.
        activity.player.onCompletion(mediaPlayer);
        recorder.waitFor("rewarded");
        // A log message of "close-ad.click" is what closes the ad and finishes the activity.
        activity.page.viewClient.shouldOverrideUrlLoading(activity.page, "native://log/{\"message\":\"close-ad.click\"}");
        recorder.waitFor("closed");
        assertTrue(activity.isFinishing());
        // The full expected order: every callback once, with the reward before the close.
        assertEquals(List.of("loaded", "opened", "started", "rewarded", "closed"), recorder.events);
        // The close lets the engine poll its zones again.
        assertFalse(AdController.instance.suspended);
    }

    @Test
    public void skippedVideoClosesWithoutReward() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Recorder recorder = new Recorder();
        CustomEventRewardedVideoMaio adapter = new CustomEventRewardedVideoMaio();
        adapter.load(host, recorder, null, Collections.singletonMap("aNAppId", "media-video"), null);
        recorder.waitFor("loaded");
        // Polls for up to 10 seconds until the engine's current zone equals the key; the loop does
        // not fail if it never does.
        for (int i = 0; i < 100 && !"media-video".equals(AdController.instance.currentZone); i++) {
            Thread.sleep(100);
        }

        adapter.show();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AdFullscreenActivity activity = Robolectric.buildActivity(AdFullscreenActivity.class, intent).setup().get();
        // The key "media-video" leads to an activity showing zone "zone-video".
        assertEquals("zone-video", activity.zone.zoneId);
        // Skipping must close the ad without the completion path that gives the reward.
        activity.page.viewClient.shouldOverrideUrlLoading(activity.page, "native://skipVideo/{}");
        recorder.waitFor("closed");
        assertFalse(recorder.events.contains("rewarded"));
    }
}

/*
 * Drives the full-screen ad end to end against a local StubAdServer under Robolectric. Each test
 * loads an ad of one type, waits for listener callbacks, and then checks three things: the
 * callback order, the ad type of each mediation request, and the tracking queries the server
 * recorded. Listener callbacks append short tags to the shared events list, and await pumps the
 * paused main looper while background requests finish. A test that needs a different server
 * response saves another app id before building its ad.
 */
package com.zenmerel.galtalin.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;

import com.calrorel.sdk.domain.view.vast.FullscreenVideoActivity;
import com.zenmerel.galtalin.ads.internal.utils.SharedPrefUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.server.StubAdServer;

@RunWith(RobolectricTestRunner.class)
public class XmFullscreenAdTest {
    private StubAdServer server;
    private Activity activity;
    /**
     * Thread-safe list, so callbacks appended off the test thread can be read by the polling loops
     * without locking. Its order is the callback order that the tests assert.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StubAdServer.start();
        // The delivery URL property points the SDK at the local server, and it is set before any
        // ad is created.
        System.setProperty("galtalin.delivery.url", server.baseUrl());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // This default id pair is what most tests load with; the others overwrite the app id
        // before calling newAd.
        SharedPrefUtil.savePubIdAppIdInSharedPref(activity, "pub-1", "app-1");
        // A device always lists the app's own task; the video adapter reads its top activity.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = activity.getComponentName();
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
    }

    @After
    public void tearDown() {
        System.clearProperty("airads.server.url");
        server.stop();
    }

    private XmFullscreenAd newAd() {
        XmFullscreenAd ad = new XmFullscreenAd(activity);
        // Failure tags carry the error code, e.g. a no-fill load adds "failed:NO_FILL", so
        // assertions can tell failures apart.
        ad.setFullScreenAdListener(new XmFullScreenAdListener() {
            public void onFullScreenAdLoaded(String v) { events.add("loaded"); }
            public void onFullScreenAdFailedToLoad(String v, XmErrorCode c) { events.add("failed:" + c); }
            public void onFullScreenAdShown(String v) { events.add("shown"); }
            public void onFullScreenAdDismissed(String v) { events.add("dismissed"); }
            public void onFullScreenAdClicked(String v) { events.add("clicked"); }
        });
        ad.setVideoPlayBackListener(new XmFullscreenAdVideoPlayBackListener() {
            public void onFullScreenVideoAdFailedToPlay(String v, XmErrorCode c) { events.add("failedToPlay:" + c); }
        });
        return ad;
    }

    /** Runs posted work (the main clock moving 50 ms a step) until the event came (<= 10 s). */
    private void await(String event) throws InterruptedException {
        // Each step moves the main looper's clock 50 ms and runs what is due, then sleeps 20 ms of
        // real time so the server and request threads can answer. 500 steps give 25 s of looper
        // time and at least 10 s of real waiting.
        for (int i = 0; i < 500 && !events.contains(event); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // The message lists the events seen, so a timeout shows how far the ad got.
        assertTrue(events + " lacks " + event, events.contains(event));
    }

    /** The avType of each mediation request, in order. */
    private String requestedTypes() {
        StringBuilder types = new StringBuilder();
        for (StubAdServer.Recorded r : server.requests()) {
            if (r.path.endsWith("/mediate/networks")) {
                // The regex swaps the whole body for its one avType digit. A body with no match,
                // or one spanning lines (the dot skips newlines), is appended unchanged. A video
                // request followed by an interstitial request gives "32".
                types.append(r.body.replaceAll(".*\"avType\":\"(\\d)\".*", "$1"));
            }
        }
        return types.toString();
    }

    private String tracked(String evt) {
        for (StubAdServer.Recorded r : server.requests()) {
            // The query is matched as a substring, so the first tracking request whose query holds
            // the evt value wins; the method returns null when none does.
            if (r.path.startsWith("/tracking") && r.query.contains("evt=" + evt)) {
                return r.query;
            }
        }
        return null;
    }

    @Test
    public void defaultTypeLoadsAVideoPastAFailingNetworkAndShowsIt() throws Exception {
        XmFullscreenAd ad = newAd();
        ad.load(XmFullScreenAdType.FULL_SCREEN_TYPE_DEFAULT);
        await("loaded");
        assertTrue(ad.isReady());
        // Only a video mediation request ("3") was made, because a video filled.
        assertEquals("3", requestedTypes());

        ad.show();
        await("dismissed");
        assertEquals(List.of("loaded", "shown", "dismissed"), events);
        // Showing consumes the ad, so it stays not ready until another load.
        assertFalse(ad.isReady());
        // tappx has no video adapter: the waterfall went on to inmobi, which is credited.
        assertTrue(tracked("aNReqs").matches(".*&fANIds=tappx:7:0\\.\\d+&.*"));
        assertTrue(tracked("aNReqs").contains("&aNId=inmobi:5:"));
        assertTrue(tracked("imprs").contains("&aNId=inmobi:5"));
    }

    @Test
    public void defaultTypeFallsBackToInterstitialWhenNoVideoFills() throws Exception {
        SharedPrefUtil.savePubIdAppIdInSharedPref(activity, "pub-1", "app-fallback");
        XmFullscreenAd ad = newAd();
        ad.load(XmFullScreenAdType.FULL_SCREEN_TYPE_DEFAULT);
        await("loaded");
        // Video was asked for first ("3"), and with no fill an interstitial ("2") was asked for
        // second.
        assertEquals("32", requestedTypes());

        ad.show();
        await("dismissed");
        assertEquals(List.of("loaded", "shown", "dismissed"), events);
    }

    @Test
    public void videoOnlyTypeFailsWithoutFallbackAndShowBeforeReadyShowsNothing() throws Exception {
        SharedPrefUtil.savePubIdAppIdInSharedPref(activity, "pub-1", "app-fallback");
        XmFullscreenAd ad = newAd();
        assertFalse(ad.isReady());
        // A show before the ad is ready adds no event, as the one-element list asserted below
        // proves.
        ad.show();
        ad.load(XmFullScreenAdType.FULL_SCREEN_TYPE_VIDEO);
        // A video-only load stops at the no-fill failure and makes no interstitial retry.
        await("failed:NO_FILL");
        assertEquals(List.of("failed:NO_FILL"), events);
        assertFalse(ad.isReady());
    }

    @Test
    public void aSecondShowOfTheSameVideoReachesThePlaybackListener() throws Exception {
        SharedPrefUtil.savePubIdAppIdInSharedPref(activity, "pub-1", "app-3");
        XmFullscreenAd ad = newAd();
        ad.load(XmFullScreenAdType.FULL_SCREEN_TYPE_VIDEO);
        await("loaded");
        ad.show();
        // Both shows run before waiting; the list below fixes the order: the first show's shown
        // and dismissed, then the second show's failure on the playback listener.
        ad.show();
        await("failedToPlay:NETWORK_FAILED_TO_PLAY");
        assertEquals(List.of("loaded", "shown", "dismissed", "failedToPlay:NETWORK_FAILED_TO_PLAY"), events);
    }

    @Test
    public void destroyWhileTheRequestIsBuiltSendsNoRequest() throws Exception {
        XmFullscreenAd ad = newAd();
        ad.load(XmFullScreenAdType.FULL_SCREEN_TYPE_INTERSTITIAL);
        // idle runs only the tasks already due, enough for the load to start building its request.
        shadowOf(Looper.getMainLooper()).idle();
        ad.destroy();
        // Twenty 50 ms steps give any request that escaped the destroy time to reach the server.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // An empty string means no mediation request arrived at all.
        assertEquals("", requestedTypes());
        assertEquals(List.of(), events);
    }

    @Test
    public void showDuringALoadIsRejectedAndTheLoadGoesOnAlone() throws Exception {
        XmFullscreenAd ad = newAd();
        ad.load(XmFullScreenAdType.FULL_SCREEN_TYPE_INTERSTITIAL);
        shadowOf(Looper.getMainLooper()).idle();
        ad.show();
        // Between them, the show and the second load produce exactly one failed:AD_LOADING, as
        // asserted below.
        ad.load(XmFullScreenAdType.FULL_SCREEN_TYPE_INTERSTITIAL);
        await("loaded");
        // Four more seconds of looper time make sure no later event or request follows the first
        // load's success.
        for (int i = 0; i < 80; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertEquals(List.of("failed:AD_LOADING", "loaded"), events);
        // Only the first load's single interstitial request reached the server.
        assertEquals("2", requestedTypes());
    }

    @Test
    public void interstitialOnlyTypeAsksForAnInterstitial() throws Exception {
        XmFullscreenAd ad = newAd();
        ad.load(XmFullScreenAdType.FULL_SCREEN_TYPE_INTERSTITIAL);
        await("loaded");
        assertEquals("2", requestedTypes());
        ad.show();
        await("dismissed");
        assertTrue(tracked("imprs").contains("&aNId=admob:3"));
    }

    @Test
    public void aZenmerelVideoPlaysThroughAirAdsFullscreenActivity() throws Exception {
        // Points the video activity's server at the local one as well; this test alone sets it.
        System.setProperty("airads.server.url", server.baseUrl());
        SharedPrefUtil.savePubIdAppIdInSharedPref(activity, "pub-1", "app-zenmerel");
        XmFullscreenAd ad = newAd();
        ad.load(XmFullScreenAdType.FULL_SCREEN_TYPE_VIDEO);
        await("loaded");
        assertTrue(ad.isReady());

        ad.show();
        // Robolectric records the start instead of launching it, and the recorded intent is built
        // into a real FullscreenVideoActivity next.
        shadowOf(Looper.getMainLooper()).idle();
        FullscreenVideoActivity player = Robolectric.buildActivity(FullscreenVideoActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // The VideoView shadow does not report rendering start, so its private info listener is
        // called directly.
        ReflectionHelpers.<MediaPlayer.OnInfoListener>getField(player.videoView, "mOnInfoListener")
                .onInfo(null, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        // Completion ends the video, and back leaves the player, which the ad reports as
        // dismissed.
        shadowOf(player.videoView).getOnCompletionListener().onCompletion(null);
        player.onBackPressed();
        await("dismissed");
        assertEquals(List.of("loaded", "shown", "dismissed"), events);
    }
}

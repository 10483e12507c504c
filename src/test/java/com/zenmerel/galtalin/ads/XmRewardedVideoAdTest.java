/*
 * Checks the rewarded video ad and its plugin wrapper against a local StubAdServer under
 * Robolectric. Ad listener callbacks become tags in events, and the wrapper's messages land in the
 * static UnityPlayer.messages list. Tests cover the load, show, reward and close path, calls made
 * before or during a load, destroy during a load, and a video-engine network whose reward depends
 * on how its video ends. await polls either list while pumping the main looper.
 */
package com.zenmerel.galtalin.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;
import com.zenmerel.galtalin.ads.internal.utils.SharedPrefUtil;
import com.zenmerel.unityplugin.XmuRwdVideo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ad.video.cache.AdController;
import ad.video.cache.AppContext;
import jp.maio.sdk.android.AdFullscreenActivity;
import stubs.server.StubAdServer;

@RunWith(RobolectricTestRunner.class)
public class XmRewardedVideoAdTest {
    private StubAdServer server;
    private Activity activity;
    /**
     * Thread-safe, so callbacks added from other threads can be read by the polling loop without
     * locking.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StubAdServer.start();
        System.setProperty("galtalin.delivery.url", server.baseUrl());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SharedPrefUtil.savePubIdAppIdInSharedPref(activity, "pub-1", "app-1");
        // UnityPlayer.messages is static, so messages from an earlier test would otherwise break
        // the order assertion.
        UnityPlayer.messages.clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private XmRewardedVideoAd newAd() {
        XmRewardedVideoAd ad = new XmRewardedVideoAd(activity);
        ad.setRewardedVideoAdListener(new XmRewardedVideoAdListener() {
            public void onRwdVideoLoaded(String v) { events.add("loaded"); }
            // The tag joins the reward type and amount, e.g. "rewarded:reward:1"; a null type
            // prints as "null".
            public void onRwdVideoRewarded(String v, XmRewardItem item) { events.add("rewarded:" + item.getType() + ":" + item.getAmount()); }
            public void onRwdVideoFailedToLoad(String v, XmErrorCode c) { events.add("failed:" + c); }
            public void onRwdVideoOpened(String v) { events.add("opened"); }
            public void onRwdVideoFailedToPlay(String v, XmErrorCode c) { events.add("failedToPlay:" + c); }
            public void onRwdVideoClicked(String v) { events.add("clicked"); }
            public void onRwdVideoClosed(String v) { events.add("closed"); }
        });
        return ad;
    }

    /** Runs posted work (the main clock moving 50 ms a step) until the condition holds (<= 10 s). */
    private void await(List<String> list, String item) throws InterruptedException {
        // The looper clock moves 50 ms a step, while 20 ms real sleeps let server replies arrive.
        for (int i = 0; i < 500 && !list.contains(item); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(list + " lacks " + item, list.contains(item));
    }

    private boolean requested(String path) {
        for (StubAdServer.Recorded r : server.requests()) {
            // Only the path suffix is matched; the query and body are ignored.
            if (r.path.endsWith(path)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void loadsShowsRewardsAndCloses() throws Exception {
        XmRewardedVideoAd ad = newAd();
        // Every test in this class passes null to load.
        ad.load(null);
        await(events, "loaded");
        assertTrue(ad.isReady());

        ad.show();
        await(events, "closed");
        // The reward of type "reward" and amount 1 arrives between opened and closed.
        assertEquals(List.of("loaded", "opened", "rewarded:reward:1", "closed"), events);
        assertFalse(ad.isReady());
        // The cycle sent at least one request to the tracking endpoint.
        assertTrue(requested("/tracking/api/v1/trck"));
    }

    @Test
    public void showBeforeLoadShowsNothingAndShowDuringLoadFailsToPlay() throws Exception {
        XmRewardedVideoAd ad = newAd();
        // Before any load, show returns false and adds no event.
        assertFalse(ad.show());
        ad.load(null);
        // During the load, show also returns false but reports AD_LOADING to the play-failure
        // callback, and the load still completes.
        assertFalse(ad.show());
        await(events, "failedToPlay:AD_LOADING");
        await(events, "loaded");
        assertEquals(List.of("failedToPlay:AD_LOADING", "loaded"), events);
    }

    @Test
    public void loadsDuringALoadAreRejectedAndSendNoSecondRequest() throws Exception {
        XmRewardedVideoAd ad = newAd();
        ad.load(null);
        // The second and third loads are refused with AD_LOADING while the first runs.
        ad.load(null);
        ad.load(null);
        await(events, "loaded");
        // Four more seconds of looper time let any duplicate request or callback show up before
        // counting.
        for (int i = 0; i < 80; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertEquals(List.of("failed:AD_LOADING", "failed:AD_LOADING", "loaded"), events);
        int requests = 0;
        for (StubAdServer.Recorded r : server.requests()) {
            requests += r.path.endsWith("/mediate/networks") ? 1 : 0;
        }
        // Only the first load sent a mediation request.
        assertEquals(1, requests);
    }

    @Test
    public void destroyDuringLoadSendsNoRequestAndNoCallback() throws Exception {
        XmRewardedVideoAd waiting = newAd();
        XmRewardedVideoAd building = newAd();
        waiting.load(null);
        building.load(null);
        // One is destroyed before its load starts, the other while its request is being built.
        waiting.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        building.destroy();
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // Neither ad reached the mediation endpoint, and destroy itself reports no callback.
        assertFalse(requested("/mediate/networks"));
        assertEquals(List.of(), events);
    }

    @Test
    public void aMaioVideoRewardsWhenPlayedToItsEndAndNotWhenSkipped() throws Exception {
        // Points the video engine at the local server's zone path and resets the engine's context
        // so it picks up the application afresh.
        System.setProperty("adcache.endpoint", server.baseUrl() + "/engine/zone");
        AdController.instance.appContext = null;
        AppContext.appContext = RuntimeEnvironment.getApplication();
        SharedPrefUtil.savePubIdAppIdInSharedPref(activity, "pub-1", "app-3");
        XmRewardedVideoAd ad = newAd();
        ad.load(null);
        await(events, "loaded");
        // Only real time is spent here, up to 10 s, until the engine's current zone becomes the
        // one this test expects; the looper is not pumped.
        for (int i = 0; i < 100 && !"media-formats".equals(AdController.instance.currentZone); i++) {
            Thread.sleep(100);
        }

        ad.show();
        // The started intent is read from the application's shadow and built into the engine's
        // activity.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AdFullscreenActivity player = Robolectric.buildActivity(AdFullscreenActivity.class, intent).setup().get();
        player.page.viewClient.shouldOverrideUrlLoading(player.page, "native://startVideo/{}");
        await(events, "opened");
        // The video ends: a player that played it (3 s) reports its completion.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("video"), new ShadowMediaPlayer.MediaInfo(3000, 0));
        // The shadow player reports the 3000 ms registered above for the "video" source, so the
        // completion handler sees a full-length video.
        MediaPlayer video = new MediaPlayer();
        video.setDataSource("video");
        player.player.onCompletion(video);
        player.page.viewClient.shouldOverrideUrlLoading(player.page, "native://log/{\"message\":\"close-ad.click\"}");
        await(events, "closed");
        // This network's reward carries a null type and amount 0.
        assertEquals(List.of("loaded", "opened", "rewarded:null:0", "closed"), events);

        // The same ad is loaded again after closing, for the skip case.
        events.clear();
        ad.load(null);
        await(events, "loaded");
        ad.show();
        intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        player = Robolectric.buildActivity(AdFullscreenActivity.class, intent).setup().get();
        // Skipping instead of completing leads to a close with no reward event.
        player.page.viewClient.shouldOverrideUrlLoading(player.page, "native://skipVideo/{}");
        await(events, "closed");
        assertFalse(events.toString(), events.toString().contains("rewarded"));
    }

    @Test
    public void unityPluginForwardsTheAdEventsToRwdVideoView() throws Exception {
        // The wrapper builds its own ad; the test calls create before loadAd.
        XmuRwdVideo video = new XmuRwdVideo(activity, null);
        video.create();
        video.loadAd(null);
        await(UnityPlayer.messages, "RwdVideoView.OnRwdVideoLoadedCallback()");
        assertTrue(video.isLoaded());

        video.show();
        await(UnityPlayer.messages, "RwdVideoView.OnRwdVideoClosedCallback()");
        // Each ad event becomes one UnityPlayer message naming a RwdVideoView callback, and no
        // reward message appears in this sequence.
        assertEquals(List.of("RwdVideoView.OnRwdVideoLoadedCallback()", "RwdVideoView.OnRwdVideoOpenedCallback()",
                "RwdVideoView.OnRwdVideoClosedCallback()"), UnityPlayer.messages);
        assertFalse(video.isLoaded());
    }
}

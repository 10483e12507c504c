/*
 * Runs AirAds fullscreen and rewarded ads end to end against StubAdServer, whose URL reaches the
 * SDK through the airads.server.url property. fullscreen and rewarded build an ad with a listener
 * that appends one word per callback to events, call loadAd, and wait for the load's answer.
 * started builds the activity the SDK launched from its recorded intent, and play fakes the first
 * rendered video frame. Each test then asserts the exact event sequence for images, videos,
 * rewards, partner bid tokens, the skip delay or failed loads.
 */
package com.calrorel.sdk.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.calrorel.sdk.client.api.fullscreen.AdFullscreen;
import com.calrorel.sdk.client.api.fullscreen.FullscreenAdListener;
import com.calrorel.sdk.client.api.rewarded.AdRewarded;
import com.calrorel.sdk.client.api.rewarded.RewardedAdListener;
import com.calrorel.sdk.client.api.settings.AdSettings;
import com.calrorel.sdk.client.init.InitializationManager;
import com.calrorel.sdk.domain.enumeration.AdSourceType;
import com.calrorel.sdk.domain.enumeration.ContentType;
import com.calrorel.sdk.domain.media.MediaManager;
import com.calrorel.sdk.domain.view.vast.FullscreenVideoActivity;
import com.calrorel.sdk.domain.view.web.FullscreenImageActivity;
import com.calrorel.sdk.model.dto.client.AReward;
import com.calrorel.sdk.model.dto.provider.enumeration.AErrorCode;
import com.facebook.ads.BidderTokenProvider;
import com.mintegral.msdk.mtgbid.out.BidManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import stubs.server.StubAdServer;

@RunWith(RobolectricTestRunner.class)
public class AirAdsFullscreenTest {
    /**
     * Two partner entries, mintegral and facebook25, each with empty params, passed as the raw
     * partners string to loadAd.
     */
    private static final String PARTNERS =
            "[{\"adNetworkName\":\"mintegral\",\"params\":{}},{\"adNetworkName\":\"facebook25\",\"params\":{}}]";

    private StubAdServer server;
    private Activity activity;
    private final List<String> events = new ArrayList<>();
    /**
     * Error code from the latest failed-load callback of either ad kind, read by the failure
     * tests.
     */
    private AErrorCode failure;

    @Before
    public void setUp() throws Exception {
        server = StubAdServer.start();
        System.setProperty("airads.server.url", server.baseUrl());
        // each test starts as a fresh process would: AirAds not initialized, no media cache
        for (Class<?> type : new Class<?>[]{InitializationManager.class, MediaManager.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The four-argument initialize; aBrokenVastEndsInNoFill later calls a three-argument form
        // for a different app id.
        AirAds.initialize(RuntimeEnvironment.getApplication(), "pub-1", "app-1", "token-1");
    }

    @After
    public void tearDown() {
        // Cleared so this test's stub URL does not carry over into other tests in the same JVM.
        System.clearProperty("airads.server.url");
        server.stop();
    }

    @Test
    public void staticInterstitialIsShownWithItsImageAndClosed() throws Exception {
        // fullscreen returns only after the load answered, so the loaded event is already
        // recorded.
        AdFullscreen ad = fullscreen(new AdSettings(AdSourceType.CROSS_PROMO_PLATFORM), ContentType.INTERSTITIAL, null);
        assertEquals("[loaded]", events.toString());
        assertTrue(ad.isLoaded());

        ad.showAd();
        ActivityController<FullscreenImageActivity> shown = started(FullscreenImageActivity.class).setup();
        String page = shadowOf(webViewIn(shown.get())).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("AirAds interstitial for app-1") && page.contains("url(file://"));
        shown.get().onBackPressed();
        assertTrue(shown.get().isFinishing());
        // The activity is taken through pause, stop and destroy, as the system would after it
        // finishes, before the events are read.
        shown.pause().stop().destroy();
        assertEquals("[loaded, shown, dismissed]", events.toString());
    }

    @Test
    public void videoPlaysItsDownloadedFileThenItsEndScreenAndCloses() throws Exception {
        AdFullscreen ad = fullscreen(new AdSettings(AdSourceType.CROSS_PROMO_PLATFORM), ContentType.VIDEO, null);
        assertEquals("[loaded]", events.toString());

        ad.showAd();
        ActivityController<FullscreenVideoActivity> shown = play(started(FullscreenVideoActivity.class));
        // The path the video view plays must name a downloaded, non-empty file.
        String video = shadowOf(shown.get().videoView).getVideoPath();
        assertTrue(video, new File(video).length() > 0);
        // Ending playback by hand makes the activity load its end-screen page into the web view.
        shadowOf(shown.get().videoView).getOnCompletionListener().onCompletion(null);
        String endScreen = shadowOf(webViewIn(shown.get())).getLastLoadDataWithBaseURL().data;
        assertTrue(endScreen, endScreen.contains("AirAds end screen for app-1") && endScreen.contains("url(file://"));
        shown.get().onBackPressed();
        assertTrue(shown.get().isFinishing());
        // Here dismissed is already present without running pause, stop or destroy.
        assertEquals("[loaded, shown, dismissed]", events.toString());
    }

    @Test
    public void rewardedVideoPlayedToItsEndReportsTheReward() throws Exception {
        AdRewarded ad = rewarded(new AdSettings(AdSourceType.CROSS_PROMO_PLATFORM), null);
        assertEquals("[loaded]", events.toString());

        ad.showAd();
        ActivityController<FullscreenVideoActivity> shown = play(started(FullscreenVideoActivity.class));
        // Completing the video is what the test expects to produce the reward event.
        shadowOf(shown.get().videoView).getOnCompletionListener().onCompletion(null);
        // Leaving the app and coming back after the end does not play the video again.
        shown.pause().resume();
        // After completion, a resume leaves the player paused instead of restarting it.
        assertEquals(ShadowVideoView.PAUSE, shadowOf(shown.get().videoView).getCurrentVideoState());
        shown.get().onBackPressed();
        assertEquals("[loaded, opened, started, reward, closed]", events.toString());
    }

    @Test
    public void partnerBidTokensAreSentAndThePartnersAdIsShown() throws Exception {
        AdSettings settings = new AdSettings(AdSourceType.SELF_SUPPLY_PLATFORM);
        settings.setAppId("site-facebook");
        AdFullscreen interstitial = fullscreen(settings, ContentType.INTERSTITIAL, PARTNERS);
        // The first recorded request is the load; its JSON body carries each partner's buyer id
        // under additionalProperties.
        JSONObject bids = new JSONObject(server.requests().get(0).body).getJSONObject("additionalProperties");
        // Each id must equal what that partner's own library returns for this activity.
        assertEquals(BidderTokenProvider.getBidderToken(activity), bids.getString("fbBuyerUID"));
        assertEquals(BidManager.getBuyerUid(activity), bids.getString("mtgBuyerUID"));
        interstitial.showAd();
        // Idling the main looper is enough for the partner ad to report shown and dismissed; the
        // test builds no activity.
        idle();
        assertEquals("[loaded, shown, dismissed]", events.toString());

        events.clear();
        // The two partner shows differ only in the app id, site-facebook and then site-mintegral,
        // used for each load.
        settings.setAppId("site-mintegral");
        AdRewarded ad = rewarded(settings, PARTNERS);
        ad.showAd();
        idle();
        assertEquals("[loaded, opened, started, reward, closed]", events.toString());
    }

    @Test
    public void theVideoClosesOnlyAfterItsSkipDelayAndThenGivesNoReward() throws Exception {
        AdRewarded ad = rewarded(new AdSettings(AdSourceType.CROSS_PROMO_PLATFORM), null);
        ad.showAd();
        // Timing starts before the activity is set up, so the measured time includes setup.
        long start = System.currentTimeMillis();
        ActivityController<FullscreenVideoActivity> shown = play(started(FullscreenVideoActivity.class));
        // A back press right after playback starts is ignored, and the activity keeps running.
        shown.get().onBackPressed();
        assertFalse(shown.get().isFinishing());

        // Presses back every 100 ms, idling in between, until the activity finishes or 10 s pass.
        while (!shown.get().isFinishing() && System.currentTimeMillis() - start < 10000) {
            Thread.sleep(100);
            idle();
            shown.get().onBackPressed();
        }
        assertTrue(shown.get().isFinishing());
        // At least 5.5 s passed before closing was allowed, and no reward event appears because
        // the video never reached its end.
        assertTrue(System.currentTimeMillis() - start >= 5500);
        assertEquals("[loaded, opened, started, closed]", events.toString());
    }

    @Test
    public void aBrokenVastEndsInNoFill() throws Exception {
        // Reinitializes for app-badvast, the app id whose VAST the test expects to be broken; both
        // loads that follow fail.
        AirAds.initialize(RuntimeEnvironment.getApplication(), "pub-1", "app-badvast");
        AdFullscreen video = fullscreen(new AdSettings(AdSourceType.CROSS_PROMO_PLATFORM), ContentType.VIDEO, null);
        AdRewarded ad = rewarded(new AdSettings(AdSourceType.CROSS_PROMO_PLATFORM), null);

        // Two failed events, one per load, the last carrying NO_FILL, and neither ad counts as
        // loaded.
        assertEquals("[failed, failed]", events.toString());
        assertEquals(AErrorCode.NO_FILL, failure);
        assertFalse(video.isLoaded() || ad.isLoaded());
    }

    @Test
    public void aLoadWhosePartnersGiveNoBidInfoStillGetsAnAnswer() throws Exception {
        AdSettings settings = new AdSettings(AdSourceType.SELF_SUPPLY_PLATFORM);
        settings.setAppId("site-1");
        // The first load lists adcolony25 ahead of the two usual partners and still ends in
        // loaded.
        fullscreen(settings, ContentType.INTERSTITIAL,
                "[{\"adNetworkName\":\"adcolony25\",\"params\":{}}," + PARTNERS.substring(1));
        // The second load passes no partners and fails with NO_FILL, so either way the caller gets
        // an answer.
        fullscreen(settings, ContentType.INTERSTITIAL, null);

        assertEquals("[loaded, failed]", events.toString());
        assertEquals(AErrorCode.NO_FILL, failure);
    }

    /** The activity the SDK started, built from its intent as the system would. */
    private <A extends Activity> ActivityController<A> started(Class<A> type) {
        // Idles first so the SDK's start-activity call has run before the intent is read.
        idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent);
    }

    /** Starts the video activity; its player reports that the video renders, as a device's would. */
    private ActivityController<FullscreenVideoActivity> play(ActivityController<FullscreenVideoActivity> shown) {
        shown.setup();
        // The video view's mOnInfoListener is read by reflection and called with
        // MEDIA_INFO_VIDEO_RENDERING_START, as a device's player would report the first frame.
        ReflectionHelpers.<MediaPlayer.OnInfoListener>getField(shown.get().videoView, "mOnInfoListener")
                .onInfo(null, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        idle();
        return shown;
    }

    private static WebView webViewIn(Activity shown) {
        ViewGroup content = shown.findViewById(android.R.id.content);
        // The web view is expected as the first child of the first child of the content view.
        return (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    private AdFullscreen fullscreen(AdSettings settings, ContentType type, String partners) throws InterruptedException {
        AdFullscreen ad = new AdFullscreen(settings, type);
        ad.setAdFullscreenListener(new FullscreenAdListener() {
            @Override
            public void onFullScreenAdLoaded(String placementId) {
                events.add("loaded");
            }

            @Override
            public void onFullScreenAdFailedToLoad(String placementId, AErrorCode errorCode) {
                events.add("failed");
                failure = errorCode;
            }

            @Override
            public void onFullScreenAdShown(String placementId) {
                events.add("shown");
            }

            @Override
            public void onFullScreenAdDismissed(String placementId) {
                events.add("dismissed");
            }

            @Override
            public void onFullScreenAdClicked(String placementId) {
                events.add("clicked");
            }
        });
        // A new ad must not start out loaded.
        assertFalse(ad.isLoaded());
        // Event count before loading; awaitEvent waits until it grows.
        int before = events.size();
        // partners is the raw JSON array string, or null when no partner list is given.
        ad.loadAd(activity, partners);
        awaitEvent(before);
        return ad;
    }

    private AdRewarded rewarded(AdSettings settings, String partners) throws InterruptedException {
        AdRewarded ad = new AdRewarded(settings);
        ad.setAdRewardedListener(new RewardedAdListener() {
            @Override
            public void onAdRewardedVideoLoaded(String placementId) {
                events.add("loaded");
            }

            @Override
            public void onAdRewardedVideoFailedToLoad(String placementId, AErrorCode errorCode) {
                events.add("failed");
                failure = errorCode;
            }

            @Override
            public void onAdRewardedVideoOpened(String placementId) {
                events.add("opened");
            }

            @Override
            public void onAdRewardedVideoStartedPlaying(String placementId) {
                events.add("started");
            }

            @Override
            public void onAdRewardedVideoFailedToPlay(String placementId, AErrorCode errorCode) {
                events.add("failedToPlay");
            }

            @Override
            public void onAdRewardedVideoClicked(String placementId) {
                events.add("clicked");
            }

            @Override
            public void onAdRewardedVideoComplete(String placementId, AReward reward) {
                events.add("reward");
            }

            @Override
            public void onAdRewardedVideoClosed(String placementId) {
                events.add("closed");
            }
        });
        assertFalse(ad.isLoaded());
        int before = events.size();
        ad.loadAd(activity, partners);
        awaitEvent(before);
        return ad;
    }

    /** Waits (at most 10 s) for the load's answer: loaded or failed. */
    private void awaitEvent(int before) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // Stops at the first new event or after 10 s; a timeout does not fail here but leaves that
        // to the callers' event assertions.
        while (System.currentTimeMillis() < end && events.size() == before) {
            idle();
            Thread.sleep(10);
        }
        // One last idle runs anything posted along with the answering callback.
        idle();
    }

    private static void idle() {
        // Runs every task already queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

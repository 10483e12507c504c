/*
 * Smoke-tests every network adapter that the banner, interstitial, video and rewarded factories
 * build, one network after another, against a local StubAdServer that also serves the video
 * engine's zone endpoint. For each network, extras builds its parameters, the shared Recorder
 * turns adapter callbacks into tags in events, and check waits for the expected tags.
 * closeStartedActivity then plays through whatever activity the show started. A miss goes into
 * failures instead of failing at once, so one run lists every broken network, and each test
 * asserts at its end that failures is empty.
 */
package com.zenmerel.galtalin.ads.internal.adnetworks;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.VideoView;

import com.calrorel.sdk.domain.view.vast.FullscreenVideoActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenmerel.galtalin.ads.XmErrorCode;
import com.zenmerel.galtalin.ads.XmRewardItem;
import com.zenmerel.galtalin.ads.adsettings.XmAdSettings;
import com.ironsource.mediationsdk.IronSource;
import com.zenmerel.galtalin.ads.internal.adnetworks.ironsource.CustomEventRewardedVideoIronSource;
import com.zenmerel.galtalin.ads.internal.banner.CustomEventBanner;
import com.zenmerel.galtalin.ads.internal.interstitial.CustomEventInterstitial;
import com.zenmerel.galtalin.ads.internal.rwdvideo.CustomEventRewardedVideo;
import com.zenmerel.galtalin.ads.internal.utils.SharedPrefUtil;
import com.zenmerel.galtalin.ads.internal.video.CustomEventVideo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import ad.video.cache.AdController;
import ad.video.cache.AppContext;
import ad.video.cache.WebViewCache;
import ads.video.adapter.CustomEventVideoFactory;
import app.ads.banner.factory.BannerEventFactory;
import stubs.server.StubAdServer;

/**
 * Every network name the four factories build an adapter for loads through its stand-in SDK,
 * and full-screen ones show and close (rewarded ones also reward). Names a factory throws for are
 * left out of its list. Each network gets its config.json params, as the server sends them to
 * every format's adapter; keys config.json has no value for get a made-up one.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkAdaptersTest {
    /**
     * Array order is load order; events is cleared before each network, but process-wide SDK state
     * left by earlier networks stays.
     */
    private static final String[] BANNER = {"vungle", "admob", "applovin", "amazon", "adcolony",
            "ironsrc", "facebook", "inmobi", "unity", "mopub", "startapp", "zenmerel", "mytarget",
            "fyber", "mintegral", "tappx", "pangle", "crosspromo"};
    private static final String[] INTERSTITIAL = {"admob", "zenmerel", "crosspromo", "fyber",
            "applovin", "mopub", "chartboost", "facebook", "startapp", "inmobi", "mintegral", "amazon",
            "ironsrc", "mytarget", "pangle", "tappx"};
    private static final String[] VIDEO = {"admob", "facebook", "unity", "zenmerel", "crosspromo",
            "applovin", "inmobi", "startapp", "chartboost", "vungle", "ironsrc", "adcolony", "mopub",
            "maio", "pangle", "mintegral", "mytarget"};
    // "maio" is left out here: CustomEventRewardedVideoMaioTest drives it end to end through the
    // video engine's activity and player.
    private static final String[] REWARDED = {"mytarget", "mintegral", "zenmerel", "crosspromo",
            "admob", "facebook", "unity", "adcolony", "applovin", "inmobi", "startapp", "chartboost",
            "vungle", "ironsrc", "mopub", "fyber", "pangle"};
    /**
     * Split on single spaces into 28 keys, each given a numbered value in extras before the
     * server's config can override it.
     */
    private static final String KEYS = "aNAppId aNAppKey aNPubId appSignature instanceId zoneId"
            + " token partners aNAppIdB aNAppIdI aNAppIdV aNAppIdR banner_zone_id video_zone_id"
            + " rewarded_video_zone_id banner_adunit_id interstitial_adunit_id video_adunit_id"
            + " rewarded_video_adunit_id banner_placement_id interstitial_placement_id video_placement_id"
            + " rewarded_placement_id interstitial_video_placement_id video rewarded_video video_location"
            + " rewarded_video_location";

    private StubAdServer server;
    private Activity activity;
    private final List<String> events = new CopyOnWriteArrayList<>();
    /**
     * Touched only from the test thread, so a plain list is enough.
     */
    private final List<String> failures = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StubAdServer.start();
        // Both properties point the video activity's server and the engine's zone endpoint at the
        // local server, and tearDown clears both.
        System.setProperty("airads.server.url", server.baseUrl());
        System.setProperty("adcache.endpoint", server.baseUrl() + "/engine/zone");
        // the video engine is process-wide: it starts afresh, as in a new process
        AdController.instance.appContext = null;
        AdController.instance.zoneCache.clear();
        AdController.instance.adStatus.clear();
        WebViewCache.clear();
        AppContext.appContext = RuntimeEnvironment.getApplication();
        // The host activity every adapter loads and shows from, and whose started intents
        // closeStartedActivity reads.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        System.clearProperty("airads.server.url");
        System.clearProperty("adcache.endpoint");
        server.stop();
    }

    @Test
    public void everyBannerAdapterLoads() throws Exception {
        Map<String, Object> size = new HashMap<>();
        // The 320x50 size is passed as local extras under the banner size keys.
        size.put(CustomEventBanner.AD_WIDTH_KEY, 320);
        size.put(CustomEventBanner.AD_HEIGHT_KEY, 50);
        for (String network : BANNER) {
            events.clear();
            // A fresh adapter is built per network, and every adapter reports to the one recorder.
            BannerEventFactory.createBannerEvent(network).loadBanner(activity, recorder, size, extras(network), new XmAdSettings());
            check("banner", network, "loaded");
        }
        assertTrue(failures.toString(), failures.isEmpty());
    }

    @Test
    public void everyInterstitialAdapterLoadsShowsAndIsDismissed() throws Exception {
        for (String network : INTERSTITIAL) {
            events.clear();
            CustomEventInterstitial adapter = app.ads.interstitial.CustomEventFactory.createCustomEvent(network);
            adapter.loadInterstitial(activity, recorder, new HashMap<String, Object>(), extras(network), new XmAdSettings());
            // Only a loaded adapter is shown, because a failed load is already recorded in
            // failures.
            if (check("interstitial", network, "loaded")) {
                adapter.showInterstitial();
                closeStartedActivity();
                // Amazon's listener has no shown callback: the dismissal is what each one reports.
                check("interstitial", network, "loaded", "dismissed");
            }
        }
        assertTrue(failures.toString(), failures.isEmpty());
    }

    @Test
    public void everyVideoAdapterLoadsShowsAndCloses() throws Exception {
        for (String network : VIDEO) {
            events.clear();
            CustomEventVideo adapter = CustomEventVideoFactory.create(network);
            adapter.load(activity, recorder, new HashMap<String, Object>(), extras(network), new XmAdSettings());
            // maio's show runs the video engine's page and player, as CustomEventRewardedVideoMaioTest
            // drives them end to end; here its load through the engine's endpoints is checked.
            if (check("video", network, "loaded") && !network.equals("maio")) {
                adapter.show();
                closeStartedActivity();
                // check looks for the tags present, not their order, so "loaded" still counts from
                // the load step.
                check("video", network, "loaded", "closed");
            }
        }
        assertTrue(failures.toString(), failures.isEmpty());
    }

    @Test
    public void everyRewardedAdapterLoadsShowsRewardsAndCloses() throws Exception {
        for (String network : REWARDED) {
            events.clear();
            CustomEventRewardedVideo adapter = app.rewarded.CustomEventFactory.createCustomEvent(network);
            adapter.load(activity, recorder, new HashMap<String, Object>(), extras(network), new XmAdSettings());
            if (check("rewarded", network, "loaded")) {
                adapter.show();
                closeStartedActivity();
                // A reward must have been reported as well as the close.
                check("rewarded", network, "loaded", "reward", "closed");
            }
        }
        assertTrue(failures.toString(), failures.isEmpty());
    }

    @Test
    public void ironSourceInitializesAgainInANewProcess() throws Exception {
        // A new process: the SDK and the adapter start afresh, while the init flag an earlier
        // process saved is still stored.
        ReflectionHelpers.<Set<?>>getStaticField(IronSource.class, "initializedUnits").clear();
        // Resetting the adapter's static flag leaves only the saved status saying the SDK was set
        // up.
        ReflectionHelpers.setStaticField(CustomEventRewardedVideoIronSource.class, "sdkInitialized", false);
        SharedPrefUtil.saveIronsourceInitStatus(activity, true);
        app.rewarded.CustomEventFactory.createCustomEvent("ironsrc")
                .load(activity, recorder, new HashMap<String, Object>(), extras("ironsrc"), new XmAdSettings());
        // The load must still succeed with the saved flag true while the SDK's own state is empty.
        check("rewarded", "ironsrc", "loaded");
        assertTrue(failures.toString(), failures.isEmpty());
    }

    private Map<String, String> extras(String network) {
        Map<String, String> extras = new HashMap<>();
        for (String key : KEYS.split(" ")) {
            // The value is "1234567" plus the count so far: aNAppId gets "12345670", zoneId gets
            // "12345675" and aNAppIdV gets "123456710", so each key gets a distinct value.
            extras.put(key, "1234567" + extras.size());
        }
        // A network with an entry in the server's config has its params overwrite matching keys
        // and add new ones; a network without one keeps only the numbered values.
        JsonObject networks = server.config().getAsJsonObject("galtalin").getAsJsonObject("networks");
        if (networks.has(network)) {
            for (Map.Entry<String, JsonElement> param : networks.getAsJsonObject(network).getAsJsonObject("params").entrySet()) {
                extras.put(param.getKey(), param.getValue().getAsString());
            }
        }
        return extras;
    }

    /** Waits (at most 5 s) for the last expected event; a miss is recorded with the events seen. */
    private boolean check(String format, String network, String... expected) throws InterruptedException {
        // Only the last expected tag is polled for, and the earlier ones are checked together once
        // polling stops.
        String last = expected[expected.length - 1];
        // The loop stops early on an exact "failed" tag; "failed to play" is a different string
        // and does not end the wait. 50 steps of 100 ms allow up to 5 s.
        for (int i = 0; i < 50 && !events.contains(last) && !events.contains("failed"); i++) {
            // idle runs the main looper's due tasks without moving its clock.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        // One more idle delivers callbacks posted during the last sleep.
        shadowOf(Looper.getMainLooper()).idle();
        // containsAll checks presence only, not order or count.
        if (!events.containsAll(Arrays.asList(expected))) {
            failures.add(format + " " + network + ": expected " + Arrays.toString(expected) + ", got " + events);
            return false;
        }
        return true;
    }

    /**
     * A network that shows its ad in an activity of its own: that activity is started as the system
     * would, an AirAds video plays to its end, an activity started for a result gives its result back,
     * and the user leaves the ad with back.
     */
    private void closeStartedActivity() {
        // Runs the show's posted work so its activity start is queued before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Every start, from any context, is queued here, with or without a result asked for.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // With no queued start, nothing is built.
        Activity shown = started != null ? build(started.intent) : null;
        // This player needs its rendering-start and completion callbacks fired by hand, because
        // the VideoView shadow does not fire them.
        if (shown instanceof FullscreenVideoActivity) {
            VideoView video = ((FullscreenVideoActivity) shown).videoView;
            ReflectionHelpers.<MediaPlayer.OnInfoListener>getField(video, "mOnInfoListener")
                    .onInfo(null, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
            shadowOf(video).getOnCompletionListener().onCompletion(null);
        }
        // A second queued start is one the shown activity made for a result. It is built, and its
        // result code and data are handed back to the shown activity; without one, back leaves the
        // shown activity.
        ShadowActivity.IntentForResult forResult = shadowOf(activity).getNextStartedActivityForResult();
        if (forResult != null) {
            Activity ad = build(forResult.intent);
            shadowOf(shown).receiveResult(forResult.intent, shadowOf(ad).getResultCode(), shadowOf(ad).getResultIntent());
        } else if (shown != null) {
            shown.onBackPressed();
        }
        // Delivers the close callbacks that the result or back posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Activity build(Intent intent) {
        try {
            // Builds whatever class the intent names, running it through setup (create, start and
            // resume).
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            // A class named by the intent but absent from the classpath fails the test instead of
            // returning null.
            throw new AssertionError(e);
        }
    }

    /**
     * One recorder serves all adapters and formats, and its tags go to the shared events list.
     */
    private final Recorder recorder = new Recorder();

    private class Recorder implements CustomEventBanner.CustomEventBannerListener,
            CustomEventInterstitial.CustomEventInterstitialListener, CustomEventVideo.CustomEventVideoListener,
            CustomEventRewardedVideo.CustomEventRewardedVideoListener {
        /**
         * A load with a null view records "null banner", which check treats as not loaded.
         */
        public void onBannerLoaded(String name, View banner) { events.add(banner != null ? "loaded" : "null banner"); }
        public void onBannerFailedToLoad(String name, XmErrorCode code) { events.add("failed"); }
        /**
         * Callbacks with empty bodies are never asserted on.
         */
        public void onBannerClicked(String name) { }
        public void onLeaveApplication(String name) { }
        public void onBannerExpanded(String name) { }
        public void onBannerCollapsed(String name) { }
        public void onInterstitialLoaded(String name) { events.add("loaded"); }
        public void onInterstitialFailedToLoad(String name, XmErrorCode code) { events.add("failed"); }
        /**
         * Shown is recorded, but no check requires it.
         */
        public void onInterstitialShown(String name) { events.add("shown"); }
        public void onInterstitialClicked(String name) { }
        public void onInterstitialLeaveApplication(String name) { }
        public void onInterstitialDismissed(String name) { events.add("dismissed"); }
        public void onInterstitialExpiring(String name) { }
        public void onVideoAdLoaded(String name) { events.add("loaded"); }
        public void onVideoAdFailedToLoad(String name, XmErrorCode code) { events.add("failed"); }
        public void onVideoAdOpened(String name) { events.add("opened"); }
        public void onVideoAdStartedPlaying(String name) { events.add("started"); }
        /**
         * Kept distinct from "failed", so a play failure does not end check's wait early.
         */
        public void onVideoAdFailedToPlay(String name, XmErrorCode code) { events.add("failed to play"); }
        public void onVideoAdClicked(String name) { }
        public void onVideoAdComplete(String name) { events.add("complete"); }
        public void onVideoAdClosed(String name) { events.add("closed"); }
        public void onVideoAdLeftApplication(String name) { }
        public void onVideoAdExpiring(String name) { }
        public void onRwdVideoAdFailedToLoad(String name, XmErrorCode code) { events.add("failed"); }
        public void onRwdVideoAdLoaded(String name) { events.add("loaded"); }
        public void onRwdVideoAdOpened(String name) { events.add("opened"); }
        public void onRwdVideoAdStartedPlaying(String name) { events.add("started"); }
        public void onRwdVideoAdFailedToPlay(String name, XmErrorCode code) { events.add("failed to play"); }
        public void onRwdVideoAdClicked(String name) { }
        public void onRwdVideoAdLeftApplication(String name) { }
        public void onRwdVideoAdClosed(String name) { events.add("closed"); }
        public void onRwdVideoAdExpiring(String name) { }
        /**
         * The tag ignores the item, so any reward type or amount counts.
         */
        public void onRwdVideoAdComplete(String name, XmRewardItem item) { events.add("reward"); }
    }
}

/*
 * Runs the XmAdView banner through the GaltaLin mediation waterfall and the networks it falls to,
 * under Robolectric, against a StubAdServer whose config the tests edit in place. setUp points the
 * GaltaLin delivery, tracking and AirAds URLs at the server, clears the static XmSdkSetup and
 * InitializationManager instances, reports the activity as the top task and initializes GaltaLin
 * for app-1, waiting until the app id is stored and the init request is recorded. Each test
 * rewrites the banner waterfall with waterfall, then calls load, which swaps in a new XmAdView and
 * waits for its listener's first callback. waitFor drives all waiting by polling a Check while
 * advancing the main looper's clock, and find and await look up recorded requests by path prefix
 * and query part.
 */
package com.zenmerel.galtalin.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import app.ads.banner.XmSdkSetup;

import com.calrorel.sdk.client.init.InitializationManager;
import com.facebook.ads.AdSettings;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenmerel.galtalin.GaltaLin;
import com.zenmerel.galtalin.ads.adsettings.XmAdSettings;
import com.zenmerel.galtalin.ads.internal.utils.SharedPrefUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubs.server.StubAdServer;

/** The banner through the mediation waterfall, and targeting, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class XmAdViewTest {
    private StubAdServer server;
    private Activity activity;
    /**
     * View from the latest load; load destroys it before making the next, so an old banner's
     * refresh cannot add events or requests.
     */
    private XmAdView current;
    /**
     * Synchronized because waitFor reads it while listener callbacks add to it.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void setUp() throws Exception {
        server = StubAdServer.start();
        System.setProperty("galtalin.delivery.url", server.baseUrl());
        System.setProperty("galtalin.tracking.url", server.baseUrl());
        System.setProperty("airads.server.url", server.baseUrl());
        XmSdkSetup.instance = null;
        Field airAds = InitializationManager.class.getDeclaredField("instance");
        airAds.setAccessible(true);
        airAds.set(null, null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the app's own task, as a device reports it
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = activity.getComponentName();
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        // Init runs once per test here; a test that needs other server config edits it and
        // initializes again.
        GaltaLin.init(activity.getApplication(), "pub-1", "app-1");
        waitFor(new Check() {
            public boolean done() {
                // Both conditions are needed: the stored app id shows the publisher details were
                // saved, and the recorded init request shows the call went out.
                return SharedPrefUtil.getPublisherDetails(activity).getAppId() != null && find("/mediation/api/v2/mediate/init", "") != null;
            }
        });
    }

    @After
    public void tearDown() {
        System.clearProperty("airads.server.url");
        server.stop();
    }

    @Test
    public void bannerOfTheFirstNetworkShowsInTheViewAndTheListenerHearsLoaded() throws Exception {
        // Three waterfalls, each with a different first network that must win by itself, so the
        // expected view class and aNId are indexed alike.
        String[][] waterfalls = {{"zenmerel", "tappx"}, {"admob", "zenmerel"}, {"amazon", "tappx"}};
        String[] views = {"com.calrorel.sdk.client.api.banner.AdView", "com.google.android.gms.ads.AdView",
                "com.amazon.device.ads.AdLayout"};
        // An aNId is the network's number and its 1-based place in the waterfall: tappx fourth
        // gives 7:4 in the failing test, so zenmerel first gives 20:1.
        String[] aNIds = {"&aNId=20:1", "&aNId=3:1", "&aNId=10:1"};
        for (int i = 0; i < waterfalls.length; i++) {
            waterfall(waterfalls[i]);
            XmAdView adView = load(new XmAdSettings());

            assertEquals("[loaded XmAdView]", events.toString());
            assertEquals(views[i], adView.getChildAt(0).getClass().getName());
            // The networks request body carries the ad view type and size and the publisher id as
            // JSON, checked here for a 320X50 banner of type 1.
            JSONObject request = new JSONObject(find("/mediation/api/v2/mediate/networks", "").body);
            assertEquals("1", request.getJSONObject("avDtls").getString("avType"));
            assertEquals("320X50", request.getJSONObject("avDtls").getString("avSize"));
            assertEquals("pub-1", request.getJSONObject("pubDtls").getString("pubId"));
            String aNId = aNIds[i];
            await("/tracking/api/v1/trck", "evt=imprs" + aNId + "&ver=1.7.5");
            // An empty fANIds followed by the winner's aNId and a colon means no network failed
            // before it.
            await("/tracking/api/v1/trck", "evt=aNReqs&fANIds=" + aNId + ":");
            // Cleared so the next round's find sees only its own networks request.
            server.requests().clear();
        }
    }

    @Test
    public void aFailingNetworkFallsToTheNextAndAllFailingEndsInNoFill() throws Exception {
        // Empty params for facebook and inmobi are what make both fail to load in this test.
        server.config().getAsJsonObject("galtalin").getAsJsonObject("networks").getAsJsonObject("facebook").add("params", new JsonObject());
        server.config().getAsJsonObject("galtalin").getAsJsonObject("networks").getAsJsonObject("inmobi").add("params", new JsonObject());
        // chartboost has no banner event: the factory throws and the next network is tried, once
        waterfall("chartboost", "facebook", "inmobi", "tappx");
        XmAdView adView = load(new XmAdSettings());
        assertEquals("com.tappx.sdk.android.TappxBanner", adView.getChildAt(0).getClass().getName());
        // The regex pins order and numbering: chartboost 2:1 with a decimal third field, facebook
        // 4:2 and inmobi 5:3 as failures, then tappx 7:4 as the winner.
        assertTrue(await("/tracking/api/v1/trck", "evt=aNReqs").query.matches(".*&fANIds=2:1:0\\.\\d+,4:2:.*,5:3:.*&aNId=7:4:\\d\\.\\d+&.*"));
        await("/tracking/api/v1/trck", "evt=imprs&aNId=7:4");
        // About 400 ms more of looper work, so a duplicate failure or a second load would show up
        // in events before the check.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("[loaded XmAdView]", events.toString());
        // No tracker with refr=1, so no refresh ran in this time.
        assertNull(find("/tracking/api/v1/trck", "refr=1"));

        server.requests().clear();
        waterfall("facebook", "inmobi");
        adView = load(new XmAdSettings());
        // With every network failing, the listener hears NO_FILL once and the view stays empty.
        assertEquals("[failed XmAdView NO_FILL]", events.toString());
        assertEquals(0, adView.getChildCount());
        // The failure list starts with facebook at place 1.
        assertTrue(await("/tracking/api/v1/trck", "evt=aNReqs").query.contains("&fANIds=4:1:"));
    }

    @Test
    public void aComparatorScenarioWithoutABannerFailsOnceAndLoadsNothing() throws Exception {
        JsonObject scenario = server.config().getAsJsonObject("galtalin").getAsJsonObject("apps")
                .getAsJsonObject("app-1").getAsJsonObject("mediationScenarios");
        scenario.addProperty("enabled", true);
        // The first scenario now names an interstitial format, so a banner has no scenario to use.
        scenario.getAsJsonArray("mediationScenarioDetails").get(0).getAsJsonObject().addProperty("ad_format", "INTERSTITIAL");
        // Cleared again so the second init builds a new setup that reads the edited scenario.
        XmSdkSetup.instance = null;
        GaltaLin.init(activity.getApplication(), "pub-1", "app-1");
        waitFor(new Check() {
            public boolean done() {
                // next-to-show turning false shows the edited scenario config was stored.
                return !SharedPrefUtil.getIsGaltaLinNextToShow(activity);
            }
        });

        XmAdView adView = load(new XmAdSettings());
        // longer than a network's load timeout, had one been started
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // Exactly one failure, SERVER_NO_DATA_ONE, even after the 6 s idle.
        assertEquals("[failed XmAdView SERVER_NO_DATA_ONE]", events.toString());
        assertEquals(0, adView.getChildCount());
        // The load ends before any networks request is sent.
        assertNull(find("/mediation/api/v2/mediate/networks", ""));
    }

    @Test
    public void refreshSwapsTheBannerAndAClickReachesTheListenerAndTracker() throws Exception {
        waterfall("tappx");
        XmAdView adView = load(new XmAdSettings());
        View first = adView.getChildAt(0);
        // performClick on the shown banner view, checked first at the tracker and then at the
        // listener.
        first.performClick();
        // The click tracker, evt=clcks, names the winning network at place 1.
        await("/tracking/api/v1/trck", "evt=clcks&aNId=7:1");
        waitFor(new Check() {
            public boolean done() {
                return events.contains("clicked XmAdView");
            }
        });

        // the refresh prefetches at the start of the period (after the 3 s spacing) and swaps at its end
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(new Check() {
            public boolean done() {
                // The prefetch sends a fresh aNReqs for tappx and the manager marks the next
                // banner loaded while the old one stays in view.
                return find("/tracking/api/v1/trck", "evt=aNReqs&fANIds=&aNId=7:1") != null
                        && adView.adController.nextBannerLoaded;
            }
        });
        // Prefetched but not swapped: the first banner is still the child.
        assertEquals(first, adView.getChildAt(0));
        // Advancing 45 s, the refresh period the server config gives app-1, reaches the end of the
        // period and the swap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(45));
        assertTrue(first != adView.getChildAt(0));
        // the new banner and the four corner marks in its network's tag colour
        assertEquals(5, adView.getChildCount());
    }

    @Test
    public void targetingReachesTheRequestAndTheNetworkMapper() throws Exception {
        String deviceId = "device-1";
        // ANDROID_ID is set to the same id listed in setTestDevices, so the device counts as a
        // test device.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, deviceId);
        XmAdSettings settings = new XmAdSettings();
        settings.setKeyWords("sports,news");
        settings.setAge(30);
        // A value with a space and a comma, checked below to arrive unchanged in extra_params.
        settings.setExtraParameterSet(Collections.singletonMap("note", "a b, c"));
        settings.setTesting(true);
        settings.setTestDevices(new String[] {deviceId});
        waterfall("facebook");
        load(settings);

        assertEquals("[loaded XmAdView]", events.toString());
        // Targeting arrives in the networks body under trgting, with age as the string "30".
        JSONObject targeting = new JSONObject(find("/mediation/api/v2/mediate/networks", "").body).getJSONObject("trgting");
        assertEquals("sports,news", targeting.getString("keywords"));
        assertEquals("30", targeting.getString("age"));
        assertEquals("a b, c", targeting.getJSONObject("extra_params").getString("note"));
        // Facebook's AdSettings reports test mode, so the testing flag reached the facebook
        // network's mapper.
        assertTrue(AdSettings.isTestMode(activity));
    }

    /**
     * Replaces the app-1 waterfall under key "1", the same avType the banner request sends, with
     * the given network names in order.
     */
    private void waterfall(String... names) {
        JsonArray banner = new JsonArray();
        for (String name : names) {
            banner.add(name);
        }
        server.config().getAsJsonObject("galtalin").getAsJsonObject("apps").getAsJsonObject("app-1")
                .getAsJsonObject("waterfalls").add("1", banner);
    }

    /** An XmAdView in the activity loads; waits for the listener's first call. */
    private XmAdView load(XmAdSettings settings) throws Exception {
        // Cleared before the old view is destroyed and the new one loads, so the wait below counts
        // only callbacks from here on.
        events.clear();
        if (current != null) {
            current.destroy();
        }
        XmAdView adView = new XmAdView(activity);
        current = adView;
        // setContentView attaches the new view in place of the previous one.
        activity.setContentView(adView);
        adView.setAdListener(new XmBannerAdListener() {
            public void onBannerLoaded(String tag) {
                events.add("loaded " + tag);
            }

            public void onBannerFailedToLoad(String tag, XmErrorCode errorCode) {
                events.add("failed " + tag + " " + errorCode);
            }

            public void onBannerClicked(String tag) {
                events.add("clicked " + tag);
            }
        });
        adView.loadAd(settings);
        // Returns on the first callback of any kind; tests that need more wait again.
        waitFor(new Check() {
            public boolean done() {
                return !events.isEmpty();
            }
        });
        return adView;
    }

    private interface Check {
        boolean done();
    }

    private void waitFor(Check check) throws InterruptedException {
        long end = System.nanoTime() + 10_000_000_000L;
        while (!check.done()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out; events " + events);
            }
            // the main looper's clock moves with real time, so posted delays (the 3 s spacing) run
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        // A last idle runs anything the final callback posted before the caller reads state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private StubAdServer.Recorded find(String path, String part) {
        for (StubAdServer.Recorded r : server.requests()) {
            // && binds before ||, so an empty part matches any request on the path, even one
            // without a query.
            if (r.path.startsWith(path) && (r.query != null && r.query.contains(part) || part.isEmpty())) {
                return r;
            }
        }
        return null;
    }

    private StubAdServer.Recorded await(final String path, final String part) throws InterruptedException {
        waitFor(new Check() {
            public boolean done() {
                return find(path, part) != null;
            }
        });
        // Looked up once more after the wait, which has just seen it present, and returned.
        return find(path, part);
    }
}

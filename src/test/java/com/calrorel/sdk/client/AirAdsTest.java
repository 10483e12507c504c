/*
 * Drives the AirAds banner client end to end against a local StubAdServer under Robolectric,
 * checking what reaches the server and what the AdViewListener hears. setUp starts the server,
 * puts its base URL in a system property and clears the static InitializationManager instance, so
 * every test begins uninitialized; tearDown removes the property and stops the server. Each test
 * initializes with its own ids, then calls load, which attaches a recording listener, starts the
 * load and pumps the main looper until the listener reports failure or expansion. Assertions then
 * read the recorded events, the failure code, the view's child and the server's recorded requests.
 */
package com.calrorel.sdk.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.calrorel.sdk.client.api.banner.AdView;
import com.calrorel.sdk.client.api.banner.AdViewListener;
import com.calrorel.sdk.client.api.settings.AdSettings;
import com.calrorel.sdk.client.api.settings.Gender;
import com.calrorel.sdk.client.init.InitializationManager;
import com.calrorel.sdk.domain.enumeration.AdSourceType;
import com.calrorel.sdk.domain.enumeration.COPPARegulationsType;
import com.calrorel.sdk.domain.enumeration.GDPRApplicationType;
import com.calrorel.sdk.domain.enumeration.GDPRConsentType;
import com.calrorel.sdk.model.dto.provider.enumeration.AErrorCode;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import stubs.server.StubAdServer;

@RunWith(RobolectricTestRunner.class)
public class AirAdsTest {
    /**
     * Partner list passed to loadAd as a JSON array of networks with empty params; with the site
     * id site-facebook the partner-banner test expects the facebook network's view to win.
     */
    private static final String PARTNERS =
            "[{\"adNetworkName\":\"mintegral\",\"params\":{}},{\"adNetworkName\":\"facebook25\",\"params\":{}}]";

    private StubAdServer server;
    private Activity activity;
    /**
     * Listener callbacks by name in arrival order; load clears it before each load, so an
     * assertion such as "[loaded, expanded]" sees only that load.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Error code from the last onAdViewFailedToLoad; it stays null after a successful load, which
     * is why the no-fill test resets it between its two loads.
     */
    private AErrorCode failure;

    @Before
    public void setUp() throws Exception {
        server = StubAdServer.start();
        System.setProperty("airads.server.url", server.baseUrl());
        // each test starts as a fresh process would: AirAds not initialized
        Field instance = InitializationManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The field is static, so the null target is ignored and the field itself is cleared;
        // without this a later test would find AirAds already initialized.
        instance.set(null, null);
        // The activity is run through setup so the AdView can be attached to it with
        // setContentView.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Cleared before the server stops, so no later test picks up this server's URL.
        System.clearProperty("airads.server.url");
        server.stop();
    }

    @Test
    public void initializeAndSettingsReachTheNextRequest() throws Exception {
        // The four-argument initialize also carries a token, which the request body must echo
        // under token.
        AirAds.initialize(RuntimeEnvironment.getApplication(), "pub-1", "app-1", "token-1");
        AirAds.setGdprConsent(GDPRConsentType.REJECTED);
        AirAds.setGDPRApplying(GDPRApplicationType.APPLY);
        AirAds.setCoppaRegulations(COPPARegulationsType.IS_SUBJECT);
        AirAds.setAnonId("anon-1");
        AdSettings settings = new AdSettings(AdSourceType.SELF_SUPPLY_PLATFORM);
        settings.setAppId("site-1");
        load(settings, PARTNERS);

        JSONObject body = new JSONObject(server.requests().get(0).body);
        assertEquals("pub-1", body.getString("publisherId"));
        assertEquals("app-1", body.getString("appId"));
        assertEquals("token-1", body.getString("token"));
        assertEquals("site-1", body.getString("siteId"));
        // The mapping this test pins down: REJECTED consent goes out as 0, APPLY as gdpr 1 and
        // IS_SUBJECT as coppa 1, all as JSON numbers.
        assertEquals(0, body.getInt("gdprConsent"));
        assertEquals(1, body.getInt("gdpr"));
        assertEquals(1, body.getInt("coppa"));
        assertEquals("anon-1", body.getString("anonId"));
        // expanded comes from showAd, which the listener in load calls on loaded, so this order
        // shows the banner was both loaded and displayed.
        assertEquals("[loaded, expanded]", events.toString());
    }

    @Test
    public void bannerLoadsFromTheServerAndShowsInsideTheView() throws Exception {
        AirAds.initialize(RuntimeEnvironment.getApplication(), "pub-1", "app-banner");
        AdView adView = load(new AdSettings(AdSourceType.CROSS_PROMO_PLATFORM), null);

        assertEquals("[loaded, expanded]", events.toString());
        // The banner becomes the AdView's first child, a WebView whose last loadData HTML names
        // the size and the app id given to initialize.
        WebView banner = (WebView) adView.getChildAt(0);
        assertTrue(shadowOf(banner).getLastLoadData().data.contains("AirAds banner 320x50 for app-banner"));
        String query = server.requests().get(0).query;
        // The cross-promo request carries its parameters in the query string, and formatType=1 is
        // what the test expects for a banner; the query is the message so a failure prints it.
        assertTrue(query, query.contains("publisherId=pub-1") && query.contains("formatType=1"));
    }

    @Test
    public void aBannerWonByAPartnerShowsInsideTheView() throws Exception {
        AirAds.initialize(RuntimeEnvironment.getApplication(), "pub-1", "app-1", "token-1");
        AdSettings settings = new AdSettings(AdSourceType.SELF_SUPPLY_PLATFORM);
        settings.setAppId("site-facebook");
        AdView adView = load(settings, PARTNERS);

        assertEquals("[loaded, expanded]", events.toString());
        // The partner network's own view is placed in the AdView in place of a WebView.
        assertTrue(adView.getChildAt(0) instanceof com.facebook.ads.AdView);
    }

    @Test
    public void targetingFromTheBuilderIsCarriedInTheRequest() throws Exception {
        AirAds.initialize(RuntimeEnvironment.getApplication(), "pub-1", "app-1");
        AdSettings settings = new AdSettings.Builder().setAge(30).setGender(Gender.FEMALE).create();
        load(settings, null);

        // Decoded first, because the targeting value is JSON whose braces and quotes arrive
        // URL-encoded.
        String query = URLDecoder.decode(server.requests().get(0).query, StandardCharsets.UTF_8);
        // 10 is the length of "targeting=", so the substring starts at the JSON, and split on &
        // cuts off any later parameter: "a=1&targeting={"age":"30"}&b=2" yields {"age":"30"}.
        JSONObject targeting = new JSONObject(query.substring(query.indexOf("targeting=") + 10).split("&")[0]);
        // Age travels as the string "30", not as the int given to the builder.
        assertEquals("30", targeting.getString("age"));
        assertEquals(Gender.FEMALE.getValue(), targeting.getString("gender"));
        assertEquals("[loaded, expanded]", events.toString());
    }

    @Test
    public void aClickOnTheBannerSendsItsTrackingCall() throws Exception {
        AirAds.initialize(RuntimeEnvironment.getApplication(), "pub-1", "app-1");
        AdView adView = load(new AdSettings(AdSourceType.CROSS_PROMO_PLATFORM), null);
        long now = SystemClock.uptimeMillis();
        // A single ACTION_UP at (1,1), with equal down and event times, is all the test sends to
        // count as a click on the banner.
        adView.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));

        // await polls the recorded requests for up to 10 s, since tracking calls can arrive after
        // load has returned.
        StubAdServer.Recorded click = await("/air-ads-server/track", "event=click");
        assertEquals("GET", click.method);
        // The impression tracked when the banner was shown must have arrived too; await returns
        // null on timeout, which assertNotNull catches.
        assertNotNull(await("/air-ads-server/track", "event=impression"));
        assertTrue(events.toString(), events.contains("clicked"));
    }

    @Test
    public void noFillAndServerErrorsReachTheListenerAndShowNothing() throws Exception {
        AirAds.initialize(RuntimeEnvironment.getApplication(), "pub-1", "app-nofill");
        AdView adView = load(new AdSettings(AdSourceType.CROSS_PROMO_PLATFORM), null);
        // For app-nofill the test expects no ad: the listener gets NO_FILL and the view stays
        // empty.
        assertEquals(AErrorCode.NO_FILL, failure);
        assertEquals(0, adView.getChildCount());

        failure = null;
        // initialize is called again without clearing instance, so the test relies on a second
        // initialize replacing the app id.
        AirAds.initialize(RuntimeEnvironment.getApplication(), "pub-1", "app-error");
        adView = load(new AdSettings(AdSourceType.CROSS_PROMO_PLATFORM), null);
        // A server error for app-error reaches the listener with the same NO_FILL code.
        assertEquals(AErrorCode.NO_FILL, failure);
        assertEquals(0, adView.getChildCount());
    }

    @Test
    public void aLoadBeforeInitializeFailsWithoutARequest() throws Exception {
        // No initialize here, so the instance cleared in setUp stands.
        load(new AdSettings(AdSourceType.SELF_SUPPLY_PLATFORM), PARTNERS);

        assertEquals(AErrorCode.INVALID_INIT_PROCEDURE, failure);
        // The load fails before any network call, so the server records nothing.
        assertTrue(server.requests().isEmpty());
    }

    /** Loads a banner in an AdView of the activity; shows it when loaded, as the adapters do. */
    private AdView load(AdSettings settings, String partners) throws InterruptedException {
        // A fresh view per call, so the listener and child of an earlier load never mix in.
        final AdView adView = new AdView(activity);
        activity.setContentView(adView);
        adView.setAdSettings(settings);
        // Records each callback by name; onAdViewLoaded also calls showAd, which is what produces
        // expanded.
        adView.setAdViewListener(new AdViewListener() {
            @Override
            public void onAdViewLoaded(String placementId) {
                events.add("loaded");
                adView.showAd();
            }

            @Override
            public void onAdViewFailedToLoad(String placementId, AErrorCode errorCode) {
                events.add("failed");
                failure = errorCode;
            }

            @Override
            public void onAdViewClicked(String placementId) {
                events.add("clicked");
            }

            @Override
            public void onAdViewExpanded(String placementId) {
                events.add("expanded");
            }

            @Override
            public void onAdViewCollapsed(String placementId) {
                events.add("collapsed");
            }
        });
        // Cleared after the listener is set and just before loadAd, so only this load's callbacks
        // count.
        events.clear();
        adView.loadAd(activity, partners);
        // Ten seconds of wall-clock time bound the wait; a load that never reports leaves the loop
        // at the deadline and the event assertions then fail.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && !events.contains("failed")
                && !events.contains("expanded")) {
            // Idling runs callbacks posted to the main looper, and the sleep lets work on other
            // threads, such as the HTTP exchange, progress between rounds.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more idle after the loop flushes anything posted along with the last callback, such
        // as work queued by showAd.
        shadowOf(Looper.getMainLooper()).idle();
        return adView;
    }

    /**
     * Polls every 10 ms for up to 10 s for a request whose path equals path and whose query holds
     * queryPart; unlike load it never idles the looper, and it returns null on timeout.
     */
    private StubAdServer.Recorded await(String path, String queryPart) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            for (StubAdServer.Recorded request : server.requests()) {
                if (request.path.equals(path) && request.query.contains(queryPart)) {
                    return request;
                }
            }
            Thread.sleep(10);
        }
        return null;
    }
}

package com.zenmerel.galtalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;

import app.ads.banner.XmSdkSetup;
import app.ads.network.model.MediationScenarios;
import app.util.ObjectStorage;

import com.zenmerel.galtalin.ads.XmBannerRefreshRate;
import com.zenmerel.galtalin.ads.internal.utils.SharedPrefUtil;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import stubs.server.StubAdServer;

@RunWith(RobolectricTestRunner.class)
public class GaltaLinInitTest {
    private StubAdServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StubAdServer.start();
        System.setProperty("galtalin.delivery.url", server.baseUrl());
        System.setProperty("galtalin.tracking.url", server.baseUrl());
        XmSdkSetup.instance = null;
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs posted work until a request whose query holds `part` reached the server (<= 10 s). */
    private StubAdServer.Recorded await(String path, String part) {
        long end = SystemClock.uptimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            for (StubAdServer.Recorded r : server.requests()) {
                if (r.path.startsWith(path) && r.query != null && r.query.contains(part)) {
                    return r;
                }
            }
            if (SystemClock.uptimeMillis() > end) {
                throw new AssertionError("no request " + path + " with " + part);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private void awaitIdle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void initSendsIdsStoresServerConfigAndTracksInstall() throws Exception {
        GaltaLin.init(app, "pub-1", "app-1");

        StubAdServer.Recorded init = await("/mediation/api/v2/mediate/init", "pubId=pub-1");
        String deviceId = SharedPrefUtil.getDeviceIdentifier(app);
        assertTrue(init.query.contains("appId=app-1&device_id=" + deviceId + "&"));
        assertFalse(deviceId.isEmpty());
        await("/tracking/api/v1/trck", "reqType=6&pubId=pub-1&appId=app-1&devId=" + deviceId);
        awaitIdle();
        Robolectric.buildActivity(Activity.class).setup();
        assertTrue(await("/tracking/api/v1/trck", "reqType=9").query.contains("&subType=new"));

        assertEquals(45, SharedPrefUtil.getBannerRefreshTime(app));
        assertTrue(SharedPrefUtil.isBannerRefreshEnabled(app));
        assertTrue(SharedPrefUtil.getIsGaltaLinNextToShow(app));
        assertEquals(Arrays.asList("VV1", "VR1"), SharedPrefUtil.getVunglePlacementIds(app));
        assertEquals("pub-1", SharedPrefUtil.getPublisherDetails(app).getPublisherId());
        assertEquals("mopub", ((MediationScenarios) ObjectStorage.loadObject(app, "COMPARATOR_DATA", null)).getNetworkName());
    }

    @Test
    public void consentAndIdSettingsAreStoredAndCarriedByTrackers() throws Exception {
        GaltaLin.updateGDPRSettings(app, true, true);
        GaltaLin.updateCCPASettings(app, true, false);
        GaltaLin.setIsSubjectOfCoppaRegulations(app, true);
        GaltaLin.setAppsflyerId(app, "af-9");
        GaltaLin.setAnonId(app, "anon-7");

        GaltaLin.init(app, "pub-1", "app-1");

        await("/tracking/api/v1/trck", "reqType=6");
        StubAdServer.Recorded tracker = await("/tracking/api/v1/trck", "&apfl=af-9");
        assertTrue(tracker.query.contains("&anon=anon-7"));
        assertEquals("anon-7", GaltaLin.getAnonId(app));
        assertTrue(SharedPrefUtil.getGDPRCountryStatus(app));
        assertTrue(SharedPrefUtil.getWasGDPRAcceptedStatus(app));
        assertTrue(SharedPrefUtil.getCCPACountryStatus(app));
        assertFalse(SharedPrefUtil.getWasCCPAAcceptedStatus(app));
        assertTrue(SharedPrefUtil.getIsSubjectOfCoppaRegulations(app));
    }

    @Test
    public void bannerRefreshRateIsStored() {
        GaltaLin.setBannerRefreshRate(app, XmBannerRefreshRate.REFRESH_45_SECONDS);

        assertEquals(45, SharedPrefUtil.getBannerRefreshTime(app));
    }

    @Test
    public void appRefreshTimeIsClampedAndBeatsTheServerAtInit() throws Exception {
        XmSdkSetup.getInstance().setBannerRefreshTime(5, app);
        assertEquals(15, SharedPrefUtil.getBannerRefreshTime(app));
        XmSdkSetup.getInstance().setBannerRefreshTime(90, app);
        assertEquals(60, SharedPrefUtil.getBannerRefreshTime(app));

        GaltaLin.init(app, "pub-1", "app-1");
        await("/tracking/api/v1/trck", "reqType=6");
        awaitIdle();

        assertEquals(60, SharedPrefUtil.getBannerRefreshTime(app));
    }

    @Test
    public void failedInitKeepsTheEarlierConfig() throws Exception {
        GaltaLin.init(app, "pub-1", "app-1");
        await("/tracking/api/v1/trck", "reqType=6");
        awaitIdle();

        GaltaLin.init(app, "pub-1", "unknown-app");
        await("/mediation/api/v2/mediate/init", "appId=unknown-app");
        awaitIdle();

        assertEquals(45, SharedPrefUtil.getBannerRefreshTime(app));
        assertEquals("unknown-app", SharedPrefUtil.getPublisherDetails(app).getAppId());
    }

    @Test
    public void unknownScenarioFormatDropsOnlyTheScenario() throws Exception {
        GaltaLin.init(app, "pub-1", "app-2");
        await("/tracking/api/v1/trck", "reqType=6");
        awaitIdle();

        assertEquals(20, SharedPrefUtil.getBannerRefreshTime(app));
        assertFalse(SharedPrefUtil.isBannerRefreshEnabled(app));
        assertTrue(SharedPrefUtil.getIsGaltaLinNextToShow(app));
    }

    @Test
    public void nullPubIdIsRefusedWithoutInitRequest() throws Exception {
        GaltaLin.init(app, null, "app-1");
        await("/tracking/api/v1/trck", "reqType=6");
        awaitIdle();

        for (StubAdServer.Recorded r : server.requests()) {
            assertFalse(r.path.startsWith("/mediation"));
        }
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("galtalin")) {
            logged |= item.msg.startsWith("Invalid appId or pubId");
        }
        assertTrue(logged);
    }
}

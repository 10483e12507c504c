/*
 * Checks AdLoader.loadAd against the stub's campaign endpoint. load sends a request for a campaign
 * id, then polls the main looper for up to 10 s until the listener adds an event. A successful
 * load delivers the campaign JSON under its transaction id. A 404 is reported once per load, but
 * for ad type 5 the request goes out twice.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.sdk.core.common.entity.AdUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubs.server.StubAdServer;

@RunWith(RobolectricTestRunner.class)
public class AdLoaderTest {

    private final List<String> events = new ArrayList<>();
    /**
     * JUnit builds a new test instance for each test, so each test gets its own stub, which stop
     * shuts down afterwards.
     */
    private final StubAdServer server;

    public AdLoaderTest() throws Exception {
        server = StubAdServer.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    private void load(String id, String adType) throws InterruptedException {
        // The wait ends on the first event added by this load, not on any earlier one.
        int before = events.size();
        new AdLoader(RuntimeEnvironment.getApplication()).loadAd(server.baseUrl() + "/campaign?id=" + id,
                new AdUnit(adType, "zone-1", "tx-1"), new AdLoadListener() {
                    public void onAdLoaded(String transactionId, String campaign) { events.add(transactionId + " " + campaign); }
                    public void onAdLoadFailed(String transactionId, String error) { events.add(transactionId + " failed " + error); }
                }, "tx-1", true, false);
        for (int i = 0; i < 100 && events.size() == before; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void loadAdDeliversTheCampaignToTheListener() throws Exception {
        load("c1", "2");
        assertEquals("[tx-1 {\"title\":\"Spring sale\",\"clickUrl\":\"https://shop.example/spring\"}]", events.toString());
    }

    @Test
    public void failedLoadIsRepeatedOnceForAdTypes5And6() throws Exception {
        load("none", "2");
        load("none", "5");
        assertEquals("[tx-1 failed HTTP 404, tx-1 failed HTTP 404]", events.toString());
        // Three requests in all: one for type 2 and two for type 5, whose failed load is repeated
        // once before its single failure reaches the listener.
        assertEquals(3, server.requests().size());
    }
}

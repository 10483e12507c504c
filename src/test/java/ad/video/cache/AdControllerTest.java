package ad.video.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.maio.sdk.android.HtmlBasedAdActivity;
import stubs.server.StubAdServer;

@RunWith(RobolectricTestRunner.class)
public class AdControllerTest {

    static StubAdServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubAdServer.start();
        System.setProperty("adcache.endpoint", server.baseUrl() + "/engine/zone");
    }

    /** The engine is process-wide: each test's application starts it afresh. */
    @Before
    public void newApplication() {
        // These values sit on the singleton and in a static field, so without resetting them a
        // test would inherit the previous test's application.
        AdController.instance.appContext = null;
        AppContext.appContext = RuntimeEnvironment.getApplication();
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
        public void onComplete(String zoneEid) { events.add("closed " + zoneEid); }
    }

    static void waitFor(Recorder recorder, String event) throws InterruptedException {
        for (int i = 0; i < 100 && !recorder.events.contains(event); i++) {
            // Runs whatever was posted to the main looper, where listener callbacks may be
            // delivered.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        // On failure the message lists every recorded event next to the missing one.
        assertTrue(recorder.events + " lacks " + event, recorder.events.contains(event));
    }

    @Test
    public void htmlCreativeIsUnzippedShownAndClosedByThePage() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Recorder recorder = new Recorder();
        AdController.loadAsync(host, "media-html", recorder);
        // The load names media-html, but the loaded event is expected to carry zone-html.
        waitFor(recorder, "loaded zone-html true");
        // The loaded event alone does not show that currentZone is set, so the test polls up to 10
        // s before showing.
        for (int i = 0; i < 100 && !"media-html".equals(AdController.instance.currentZone); i++) {
            Thread.sleep(100);
        }

        AdController.showCurrentAd();
        // showCurrentAd only starts an intent; Robolectric records it, and the test builds the
        // activity from that intent as the system would.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HtmlBasedAdActivity.class.getName(), intent.getComponent().getClassName());
        HtmlBasedAdActivity activity = Robolectric.buildActivity(HtmlBasedAdActivity.class, intent).setup().get();
        AdWebView page = (AdWebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < 100 && shadowOf(page).getLastLoadedUrl() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        // The page must come from index.html under an output directory, the unzipped creative; the
        // failure message is the actual URL.
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().endsWith("/output/index.html"));
        // Simulates the page navigating to the close URL with showEndCard false; the test expects
        // a closed event and a finishing activity.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "native://closeAd/{\"showEndCard\":false}");
        waitFor(recorder, "closed zone-html");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void zoneWithoutCampaignsOrUnreadableFailsToLoad() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Recorder recorder = new Recorder();
        AdController.loadAsync(host, "media-empty", recorder);
        // Each error line carries the AdErrorType and the media id: no campaigns gives
        // AD_STOCK_OUT, an unreadable response gives RESPONSE, and an unknown media gives NETWORK.
        waitFor(recorder, "error AD_STOCK_OUT media-empty");
        AdController.loadAsync(host, "media-bad", recorder);
        waitFor(recorder, "error RESPONSE media-bad");
        AdController.loadAsync(host, "media-unknown", recorder);
        waitFor(recorder, "error NETWORK media-unknown");
        // The zone that had no campaigns must never become showable.
        assertFalse(AdController.instance.canShowZone("zone-empty"));
    }
}

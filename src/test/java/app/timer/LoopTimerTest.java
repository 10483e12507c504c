/*
 * Queues tracking URLs with TimerHelper and checks that one processNext call sends them through
 * the stub server. The 404 is sent and then passed over, the duplicate p=2 URL is sent only once,
 * and the secondary queue follows the primary one.
 */
package app.timer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import a.e.a.g.b.SdkContext;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubs.server.StubAdServer;

@RunWith(RobolectricTestRunner.class)
public class LoopTimerTest {

    @Test
    public void sendsEachQueuedUrlOnceInOrderPastFailuresThenStops() throws Exception {
        StubAdServer stub = StubAdServer.start();
        try {
            SdkContext.getInstance().init(RuntimeEnvironment.getApplication());
            TimerHelper.getInstance().addPrimary("ad1", stub.baseUrl() + "/pieces/status/404?p=1");
            TimerHelper.getInstance().addPrimary("ad1", stub.baseUrl() + "/pieces/echo?p=2");
            TimerHelper.getInstance().addPrimary("ad1", stub.baseUrl() + "/pieces/echo?p=2");
            TimerHelper.getInstance().addSecondary("ad2", stub.baseUrl() + "/pieces/echo?s=1");

            // A single call starts the loop; everything after it is driven by idling the main
            // looper, 40 rounds of 50 ms or about 2 seconds.
            LoopTimer.processNext(LoopTimer.LoopTimerHolder.instance);
            for (int i = 0; i < 40; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }

            List<String> sent = new ArrayList<>();
            for (StubAdServer.Recorded request : stub.requests()) {
                sent.add(request.path + "?" + request.query);
            }
            // Both order and count are checked: three requests, the primary ones before the
            // secondary one, with the failing URL not resent.
            assertEquals("[/pieces/status/404?p=1, /pieces/echo?p=2, /pieces/echo?s=1]", sent.toString());
        } finally {
            stub.stop();
        }
    }
}

/*
 * Runs ReportTask once against a stub server. It checks that the task POSTs a form-encoded body to
 * the configured report URL, beginning with the page URL, the data and a package field. SdkContext
 * is initialised first, and the report URL is redirected to the stub's echo path.
 */
package net.fendalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import a.e.a.g.b.SdkContext;
import a.e.a.g.f.h.l.UrlConfig;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubAdServer;

@RunWith(RobolectricTestRunner.class)
public class ReportTaskTest {

    @Test
    public void postsTheBodyToTheReportUrl() throws Exception {
        StubAdServer stub = StubAdServer.start();
        try {
            SdkContext.getInstance().init(RuntimeEnvironment.getApplication());
            UrlConfig.getInstance().reportUrl = stub.baseUrl() + "/pieces/echo";
            new ReportTask("https://page.example/a", "{\"e\":1}").run();
            // Polls for up to 200 rounds of 50 ms; if nothing arrives, get(0) throws.
            for (int i = 0; i < 200 && stub.requests().isEmpty(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            StubAdServer.Recorded report = stub.requests().get(0);
            assertEquals("POST", report.method);
            assertTrue(report.body, report.body.startsWith("url=https%3A%2F%2Fpage.example%2Fa&data=%7B%22e%22%3A1%7D&package="));
        } finally {
            stub.stop();
        }
    }
}

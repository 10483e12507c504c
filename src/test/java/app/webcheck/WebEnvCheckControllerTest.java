/*
 * Checks that checkUrl downloads a script into the app's files directory and does not fetch the
 * same URL a second time. It also checks that a later URL answering 500 leaves the stored script
 * untouched. settle idles the main looper for about 1 second, 20 rounds of 50 ms, so any fetch has
 * had time to run before requests are counted.
 */
package app.webcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import a.e.a.g.b.SdkContext;

import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import stubs.server.StubAdServer;

@RunWith(RobolectricTestRunner.class)
public class WebEnvCheckControllerTest {

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void fetchesTheScriptOncePerUrlAndKeepsItWhenAFetchFails() throws Exception {
        StubAdServer stub = StubAdServer.start();
        try {
            Context context = RuntimeEnvironment.getApplication();
            SdkContext.getInstance().init(context);
            // The test expects the script at this path, and checks only its length.
            File script = new File(context.getFilesDir(), "mbridge_other/web_check_env_js_file.txt");
            String url = stub.baseUrl() + "/pieces/file/env.js?size=300";

            WebEnvCheckController.getInstance().checkUrl(context, url);
            // Polls up to 10 s until all 300 bytes requested through the size query are on disk.
            for (int i = 0; i < 200 && script.length() < 300; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            assertEquals(300, script.length());

            // same url again: not fetched
            WebEnvCheckController.getInstance().checkUrl(context, url);
            settle();
            assertEquals(1, stub.requests().size());

            // a failing url leaves the script as it was
            WebEnvCheckController.getInstance().checkUrl(context, stub.baseUrl() + "/pieces/status/500");
            settle();
            // The failing URL really was requested, so the 300-byte file survived an actual
            // failure rather than a skipped fetch.
            assertEquals(2, stub.requests().size());
            assertEquals(300, script.length());
        } finally {
            stub.stop();
        }
    }
}

/*
 * Robolectric tests for RequestQueue, its request types and DownloadQueue, each test with a fresh
 * stub server. Recorder logs every listener callback in order and tags those not run on the main
 * thread with "@worker", so untagged expected strings also prove main-thread delivery. awaitFinish
 * polls until "finish" appears, idling the main looper each round. The tests treat finish as the
 * end of a response, an error and a cancel alike. They cover a POST echo, GET reuse, error codes,
 * cancellation and file downloads with progress and slot limits.
 */
package net.rentarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import a.e.a.g.b.SdkContext;

import android.os.Looper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.server.StubAdServer;

@RunWith(RobolectricTestRunner.class)
public class RequestQueueTest {
    private StubAdServer stub;

    /** Records every callback, in order, with its thread. */
    private static class Recorder<T> implements Listener<T> {
        final List<String> calls = new CopyOnWriteArrayList<>();
        /**
         * volatile because it is written on whichever thread delivers callbacks and read by the
         * test thread.
         */
        volatile Response2<T> response;
        volatile ResponseError error;

        private void add(String call) {
            // For example "response" on the main thread and "response@worker" anywhere else.
            calls.add(call + (Looper.myLooper() == Looper.getMainLooper() ? "" : "@worker"));
        }

        @Override
        public void onStart() {
            add("start");
        }

        @Override
        public void onFinish() {
            add("finish");
        }

        @Override
        public void onCancel() {
            add("cancel");
        }

        @Override
        public void onProgress(long total, long finished) {
        }

        @Override
        public void onError(ResponseError responseError) {
            error = responseError;
            add("error");
        }

        @Override
        public void onResponse(Response2<T> response) {
            this.response = response;
            add("response");
        }
    }

    @Before
    public void setUp() throws Exception {
        stub = StubAdServer.start();
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    /**
     * Waits at most 200 rounds of 50 ms; on timeout the message lists the calls seen.
     */
    private static void awaitFinish(Recorder<?> recorder) throws InterruptedException {
        for (int i = 0; i < 200 && !recorder.calls.contains("finish"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(recorder.calls.toString(), recorder.calls.contains("finish"));
    }

    @Test
    public void jsonRequestIsSentAndItsResponseDeliveredOnTheMainThread() throws Exception {
        Recorder<JSONObject> recorder = new Recorder<>();
        // Method 1 sends a POST, as the echoed "method" shows, and the query string reaches the
        // server unchanged.
        RequestQueue.getInstance().addRequest(new JsonObjectRequest(1, stub.baseUrl() + "/pieces/echo?a=1", "{\"k\":\"v\"}", recorder));
        awaitFinish(recorder);

        assertEquals("[start, response, finish]", recorder.calls.toString());
        JSONObject echo = recorder.response.result;
        assertEquals("POST", echo.getString("method"));
        assertEquals("a=1", echo.getString("query"));
        assertEquals("{\"k\":\"v\"}", echo.getString("body"));
    }

    @Test
    public void getAnswerIsReusedBeforeItsExpiresTime() throws Exception {
        SdkContext.getInstance().init(RuntimeEnvironment.getApplication());
        String url = stub.baseUrl() + "/pieces/file/page.txt?size=10";
        for (int i = 0; i < 2; i++) {
            Recorder<String> recorder = new Recorder<>();
            RequestQueue.getInstance().addRequest(new StringRequest(0, url, null, recorder));
            awaitFinish(recorder);
            // For size=10 the stub serves ten characters, "page.txtpa", on both passes.
            assertEquals("page.txtpa", recorder.response.result);
        }
        // Two GETs but one server request: the second answer comes from the stored response.
        assertEquals(1, stub.requests().size());
    }

    @Test
    public void failuresReachOnErrorWithTheirCode() throws Exception {
        // HTTP error status
        Recorder<String> status = new Recorder<>();
        RequestQueue.getInstance().addRequest(new StringRequest(0, stub.baseUrl() + "/pieces/status/503", null, status));
        awaitFinish(status);
        // The HTTP status itself becomes the error code, and no response is delivered.
        assertEquals(503, status.error.code);
        assertNull(status.response);

        // body that is not a JSON object
        Recorder<JSONObject> parse = new Recorder<>();
        RequestQueue.getInstance().addRequest(new JsonObjectRequest(0, stub.baseUrl() + "/pieces/status/200", null, parse));
        awaitFinish(parse);
        // A 200 response that is not a JSON object fails with code 8, not with the status.
        assertEquals(8, parse.error.code);

        // the retry policy's timeout elapses before the server answers
        Recorder<String> slow = new Recorder<>();
        StringRequest request = new StringRequest(0, stub.baseUrl() + "/pieces/echo?delayMs=1500", null, slow);
        // The 200 ms timeout expires well before the server's 1500 ms delay.
        request.setRetryPolicy(new DefaultRetryPolicy(200, 0));
        RequestQueue.getInstance().addRequest(request);
        awaitFinish(slow);
        assertEquals(4, slow.error.code);
    }

    @Test
    public void cancelledRequestGetsNoResponse() throws Exception {
        Recorder<String> recorder = new Recorder<>();
        StringRequest request = new StringRequest(0, stub.baseUrl() + "/pieces/echo", null, recorder);
        // Cancelled before it is added, so the queue reports cancel and finish and the server
        // receives nothing.
        request.cancel();
        RequestQueue.getInstance().addRequest(request);
        awaitFinish(recorder);
        assertTrue(recorder.calls.contains("cancel"));
        assertFalse(recorder.calls.contains("response"));
        assertEquals(0, stub.requests().size());
    }

    @Test
    public void downloadQueueWritesTheFileWithProgress() throws Exception {
        File target = new File(RuntimeEnvironment.getApplication().getFilesDir(), "clip.bin");
        final List<Long> progress = new CopyOnWriteArrayList<>();
        Recorder<Void> recorder = new Recorder<Void>() {
            @Override
            public void onProgress(long total, long finished) {
                progress.add(finished);
            }
        };
        // A queue with two slots; the file comes from the stub server.
        new DownloadQueue(RequestQueue.getInstance(), 2).enqueue(target, stub.baseUrl() + "/pieces/file/clip.bin?size=20000", recorder);
        awaitFinish(recorder);

        assertTrue(recorder.calls.contains("response"));
        assertEquals(20000, target.length());
        // The last progress report equals the full 20000 bytes.
        assertEquals(20000L, (long) progress.get(progress.size() - 1));
        // No ".tmp" file may remain beside the target.
        assertFalse(new File(target + ".tmp").exists());
    }

    @Test
    public void aCancelledDownloadGivesItsSlotToTheNext() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        DownloadQueue queue = new DownloadQueue(RequestQueue.getInstance(), 1);
        // With a single slot, a slow 100000-byte download is cancelled straight after enqueue; the
        // next one can only finish if the cancel frees that slot.
        queue.enqueue(new File(dir, "a.bin"), stub.baseUrl() + "/pieces/file/a.bin?size=100000&delayMs=20", new Recorder<Void>()).request.cancel();
        Recorder<Void> next = new Recorder<>();
        queue.enqueue(new File(dir, "b.bin"), stub.baseUrl() + "/pieces/file/b.bin?size=20000", next);
        awaitFinish(next);

        assertTrue(next.calls.contains("response"));
    }
}

/*
 * Drives Downloader against a local StubAdServer. Each download builds a DownloadRequest and
 * submits its task with one Outcome acting as both completion and progress listener, then blocks
 * until onComplete or onError counts the latch down. The first test checks the file size and the
 * final progress report, then that a stored file is served without a request while fresh and
 * fetched again after the stub's expiry. The second test checks an HTTP 404 and a cancel made from
 * inside a progress callback. Downloader is reinitialized before each test into one shared temp
 * directory.
 */
package a.e.a.g.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import a.e.a.g.download.executor.DownloadTask;
import a.e.a.g.download.l.Storage;
import a.e.a.g.download.m.InitParams;
import a.e.a.r.e.ResourceDownloader;

import com.google.gson.JsonParser;
import com.mbridge.msdk.foundation.download.DownloadProgress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubs.server.StubAdServer;

@RunWith(RobolectricTestRunner.class)
public class DownloaderTest {
    /**
     * Static, so every test in the class reuses one temp directory; setUp creates it only while it
     * is still null.
     */
    private static File directory;
    private StubAdServer stub;

    /** What one download reported: progress, then complete or the error. */
    private static class Outcome implements DownloadListener2<String>, ResourceDownloader.ProgressCallback<String> {
        final CountDownLatch done = new CountDownLatch(1);
        final List<DownloadProgress> progress = new CopyOnWriteArrayList<>();
        /**
         * Set by download before submit, so onProgress can cancel the very task that is reporting.
         */
        volatile DownloadTask<String> task;
        /**
         * When true, the first progress report cancels the task; the second test expects that to
         * end in onError.
         */
        volatile boolean cancelOnProgress;
        /**
         * Volatile because the test thread reads these after the latch, while the download threads
         * write them.
         */
        volatile boolean completed;
        volatile DownloadError error;

        @Override
        public void onProgress(DownloadRequest<String> request, DownloadProgress downloadProgress) {
            progress.add(downloadProgress);
            if (cancelOnProgress) {
                task.cancel();
            }
        }

        @Override
        public void onCancel(DownloadRequest<String> request) {
        }

        @Override
        public void onComplete(DownloadRequest<String> request) {
            completed = true;
            done.countDown();
        }

        @Override
        public void onError(DownloadRequest<String> request, DownloadError downloadError) {
            error = downloadError;
            done.countDown();
        }
    }

    @Before
    public void setUp() throws Exception {
        if (directory == null) {
            directory = Files.createTempDirectory("downloads").toFile();
        }
        Downloader.getInstance().initialize(RuntimeEnvironment.getApplication(),
                new DownloadConfig.Builder().setStorage(new Storage(RuntimeEnvironment.getApplication())).build(),
                new InitParams(directory));
    }

    @After
    public void tearDown() {
        if (stub != null) {
            stub.stop();
        }
    }

    private Outcome download(String url, String fileName, boolean cancelOnProgress) throws Exception {
        Outcome outcome = new Outcome();
        outcome.cancelOnProgress = cancelOnProgress;
        DownloadRequest<String> request = new DownloadRequest<>("payload", url, fileName, 100, null);
        outcome.task = Downloader.getInstance().newBuilder(request).setListener(outcome).setProgressListener(outcome).build();
        outcome.task.submit();
        // Fails the test if neither completion nor error arrives within 10 seconds.
        assertTrue(outcome.done.await(10, TimeUnit.SECONDS));
        return outcome;
    }

    /**
     * True once any report shows current and total equal to size at 100 percent, for example 50000
     * of 50000.
     */
    private static boolean reportedAll(Outcome outcome, long size) {
        for (DownloadProgress progress : outcome.progress) {
            if (progress.current == size && progress.total == size && progress.percent == 100) {
                return true;
            }
        }
        return false;
    }

    private int requestsTo(String path) {
        int count = 0;
        for (StubAdServer.Recorded request : stub.requests()) {
            count += request.path.equals(path) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void downloadsToFileWithProgressAndServesItFromStorageUntilItExpires() throws Exception {
        // The stub's fileExpiresSeconds of 2 is what makes the stored file stale after the
        // 3.1-second sleep further down. The size query asks for a 50000-byte body.
        stub = StubAdServer.start(JsonParser.parseString("{\"pieces\":{\"fileExpiresSeconds\":2}}").getAsJsonObject());
        String url = stub.baseUrl() + "/pieces/file/video.mp4?size=50000";

        Outcome first = download(url, "video.mp4", false);
        assertTrue(first.completed);
        assertEquals(50000, new File(directory, "video.mp4").length());
        // progress runs on a thread pool: the last report may come after onComplete
        for (int i = 0; i < 100 && !reportedAll(first, 50000); i++) {
            Thread.sleep(20);
        }
        assertTrue(reportedAll(first, 50000));

        // stored and still fresh: no second request
        assertTrue(download(url, "video.mp4", false).completed);
        // The count stays at 1 because the second download was answered from storage.
        assertEquals(1, requestsTo("/pieces/file/video.mp4"));

        // expired: fetched again
        Thread.sleep(3100);
        assertTrue(download(url, "video.mp4", false).completed);
        assertEquals(2, requestsTo("/pieces/file/video.mp4"));
    }

    @Test
    public void httpErrorAndCancelEndInOnError() throws Exception {
        stub = StubAdServer.start();

        Outcome missing = download(stub.baseUrl() + "/pieces/status/404", "missing.bin", false);
        assertTrue(missing.error.getError().getMessage().contains("HTTP 404"));

        // delayMs slows the body, so the first progress report arrives and cancels before all
        // 100000 bytes land. The length check that follows confirms only a partial file was
        // written.
        Outcome cancelled = download(stub.baseUrl() + "/pieces/file/big.bin?size=100000&delayMs=20", "big.bin", true);
        assertEquals("Download task is cancelled", cancelled.error.getError().getMessage());
        assertTrue(new File(directory, "big.bin").length() < 100000);
    }
}

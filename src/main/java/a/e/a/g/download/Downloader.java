/*
 * Process-wide entry point that initializes the download stack once and wraps requests into
 * builders.
 */
package a.e.a.g.download;

import a.e.a.g.download.executor.DownloadManager;
import a.e.a.g.download.executor.DownloadRequestBuilder;
import a.e.a.g.download.executor.Logger2;
import a.e.a.g.download.m.InitParams;
import a.e.a.g.download.m.Initializer;

import android.content.Context;

public final class Downloader {
    public boolean initialized = false;

    public static final class InstanceHolder {
        public static final Downloader instance = new Downloader();

        public static Downloader getInstance() {
            return instance;
        }
    }

    public Downloader() {
    }

    public static Downloader getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Each call returns a fresh builder; the shared instance keeps no per-request state.
     */
    public final synchronized DownloadRequestBuilder newBuilder(DownloadRequest<?> downloadRequest) {
        return new DownloadRequestBuilder(downloadRequest);
    }

    /**
     * Only the first call has an effect; later calls return at once, even with a different config
     * or params. The logger is set up from the config before DownloadManager.clear and
     * Initializer.init run.
     */
    public final void initialize(Context context, DownloadConfig downloadConfig, InitParams initParams) {
        if (!this.initialized) {
            this.initialized = true;
            Logger2.getInstance().init(context, downloadConfig);
            DownloadManager.getInstance().clear();
            Initializer.getInstance().init(initParams);
        }
    }
}

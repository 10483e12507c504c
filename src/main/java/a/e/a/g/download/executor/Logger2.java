/*
 * Process-wide holder of the context and DownloadConfig passed to init, which getConfig and
 * getLogger read. Before init, getConfig returns null and getLogger throws a NullPointerException.
 */
package a.e.a.g.download.executor;

import a.e.a.g.download.DownloadConfig;
import a.e.a.g.download.n.DownloadLogger;

import android.content.Context;

/**
 * Holds the downloader's settings once Downloader.initialize has run.
 */
public final class Logger2 {
    public static final Logger2 instance = new Logger2();

    public Context context;
    public DownloadConfig config;

    public static Logger2 getInstance() {
        return instance;
    }

    public void init(Context context, DownloadConfig downloadConfig) {
        this.context = context;
        this.config = downloadConfig;
    }

    public DownloadConfig getConfig() {
        return this.config;
    }

    public DownloadLogger getLogger() {
        return this.config.getLogger();
    }
}

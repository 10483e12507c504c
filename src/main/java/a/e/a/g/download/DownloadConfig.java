/*
 * Settings for the downloader, put together through a Builder. The Builder holds defaults, its
 * setters override handler, logger and storage, and build() copies every Builder field into a new
 * DownloadConfig through the Builder's static getters. A Builder can also start from an existing
 * config and take over its values, except storage.
 */
package a.e.a.g.download;

import a.e.a.g.download.l.Storage;
import a.e.a.g.download.n.DownloadLogger;
import a.e.a.g.download.n.NetworkChecker;

import android.os.Handler;

public class DownloadConfig {
    public long connectTimeout;
    public Handler handler;
    public DownloadLogger logger;
    public int maxConcurrent;
    public int maxRetries;
    public long readTimeout;
    public long retryDelay;
    public Storage storage;
    public long writeTimeout;

    /**
     * Starts from defaults: three timeouts of 20000, at most 64 concurrent downloads, 10 retries,
     * a retry delay of 10, a logger that discards messages, and a null handler and storage.
     */
    public static final class Builder {
        public long connectTimeout = 20000;
        public Handler handler;
        public DownloadLogger logger = new DownloadLogger() {
            @Override
            public void log(String tag, String message) {
            }
        };
        public int maxConcurrent = 64;
        public int maxRetries = 10;
        public long readTimeout = 20000;
        public long retryDelay = 10;
        public Storage storage;
        public long writeTimeout = 20000;

        public Builder() {
            // Delegates to the copy constructor with null. That constructor copies fields only
            // when NetworkChecker.isValid accepts the config; otherwise the defaults stay.
            this((DownloadConfig) null);
        }

        public Builder setHandler(Handler handler) {
            this.handler = handler;
            return this;
        }

        public Builder setLogger(DownloadLogger downloadLogger) {
            this.logger = downloadLogger;
            return this;
        }

        public Builder setStorage(Storage storage) {
            this.storage = storage;
            return this;
        }

        public DownloadConfig build() {
            return new DownloadConfig(this);
        }

        /**
         * Copies handler, logger, the three timeouts, maxConcurrent, maxRetries and retryDelay
         * from the given config. Storage is not copied, so a Builder made this way needs
         * setStorage before build() if a storage is wanted.
         */
        public Builder(DownloadConfig downloadConfig) {
            if (NetworkChecker.isValid(downloadConfig)) {
                this.handler = downloadConfig.getHandler();
                this.logger = downloadConfig.getLogger();
                this.connectTimeout = downloadConfig.getConnectTimeout();
                this.writeTimeout = downloadConfig.getWriteTimeout();
                this.readTimeout = downloadConfig.getReadTimeout();
                this.maxConcurrent = downloadConfig.getMaxConcurrent();
                this.maxConcurrent = downloadConfig.getMaxConcurrent();
                this.maxRetries = downloadConfig.getMaxRetries();
                this.retryDelay = downloadConfig.getRetryDelay();
            }
        }

        /**
         * Static accessors through which the DownloadConfig constructor reads the Builder's fields
         * one by one.
         */
        public static Storage getStorage(Builder builder) {
            return builder.storage;
        }

        public static DownloadLogger getLogger(Builder builder) {
            return builder.logger;
        }

        public static Handler getHandler(Builder builder) {
            return builder.handler;
        }

        public static long getWriteTimeout(Builder builder) {
            return builder.writeTimeout;
        }

        public static long getConnectTimeout(Builder builder) {
            return builder.connectTimeout;
        }

        public static long getReadTimeout(Builder builder) {
            return builder.readTimeout;
        }

        public static int getMaxConcurrent(Builder builder) {
            return builder.maxConcurrent;
        }

        public static int getMaxRetries(Builder builder) {
            return builder.maxRetries;
        }

        public static long getRetryDelay(Builder builder) {
            return builder.retryDelay;
        }
    }

    /**
     * Takes each value from the builder at build time, so later Builder changes do not reach this
     * config. Object fields such as handler and logger are shared references.
     */
    public DownloadConfig(Builder builder) {
        this.storage = Builder.getStorage(builder);
        this.logger = Builder.getLogger(builder);
        this.handler = Builder.getHandler(builder);
        this.writeTimeout = Builder.getWriteTimeout(builder);
        this.connectTimeout = Builder.getConnectTimeout(builder);
        this.readTimeout = Builder.getReadTimeout(builder);
        this.maxConcurrent = Builder.getMaxConcurrent(builder);
        this.maxRetries = Builder.getMaxRetries(builder);
        this.retryDelay = Builder.getRetryDelay(builder);
    }

    public Storage getStorage() {
        return this.storage;
    }

    public DownloadLogger getLogger() {
        return this.logger;
    }

    public Handler getHandler() {
        return this.handler;
    }

    public long getConnectTimeout() {
        return this.connectTimeout;
    }

    public long getReadTimeout() {
        return this.readTimeout;
    }

    public long getWriteTimeout() {
        return this.writeTimeout;
    }

    public int getMaxConcurrent() {
        return this.maxConcurrent;
    }

    public int getMaxRetries() {
        return this.maxRetries;
    }

    public long getRetryDelay() {
        return this.retryDelay;
    }
}

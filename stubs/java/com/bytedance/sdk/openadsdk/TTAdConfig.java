/* Stand-in for the Pangle SDK (com.bytedance.sdk.openadsdk.TTAdConfig). */
package com.bytedance.sdk.openadsdk;

/**
 * Only appId is ever read, by TTAdManager. The other values, such as coppa and gdpr, change
 * nothing in this stub, whereas the SDK applies them to its ad requests.
 */
public class TTAdConfig {

    final String appId;
    final boolean useTextureView;
    final boolean debug;
    final boolean supportMultiProcess;
    final int coppa;
    final int gdpr;

    private TTAdConfig(Builder builder) {
        appId = builder.appId;
        useTextureView = builder.useTextureView;
        debug = builder.debug;
        supportMultiProcess = builder.supportMultiProcess;
        coppa = builder.coppa;
        gdpr = builder.gdpr;
    }

    public static class Builder {
        private String appId;
        private boolean useTextureView;
        private boolean debug;
        private boolean supportMultiProcess;
        private int coppa;
        private int gdpr;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder useTextureView(boolean useTextureView) {
            this.useTextureView = useTextureView;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder supportMultiProcess(boolean supportMultiProcess) {
            this.supportMultiProcess = supportMultiProcess;
            return this;
        }

        public Builder coppa(int coppa) {
            this.coppa = coppa;
            return this;
        }

        public Builder setGDPR(int gdpr) {
            this.gdpr = gdpr;
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig(this);
        }
    }
}

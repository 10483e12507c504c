/*
 * Process-wide timing settings: every field is static, so the instance getters and setters of any
 * TimeoutConfig object read and write the same shared values. The getters for per-format timeouts
 * are named differently from their setters: getLoadTimeout returns the banner value,
 * getInterstitialLoadTimeout the interstitial one, getTimeoutSeconds the video one and
 * getLoadTimeoutSeconds the rewarded-video one. nativeTimeout has a setter but no getter.
 */
package app.ads.response;

public class TimeoutConfig {
    /**
     * Each static value reads 0 until a setter assigns it.
     */
    public static int retryDelay;
    public static int timeout;
    public static int refreshInterval;
    public static int maxRetries;
    /**
     * Load timeouts per format in seconds, from the init response's "formatTimeout"; 0 means the
     * adapters use the stored default.
     */
    public static int bannerTimeout;
    public static int interstitialTimeout;
    public static int videoTimeout;
    public static int rewardedVideoTimeout;
    public static int nativeTimeout;

    public void setBanner(int val) {
        bannerTimeout = val;
    }

    public void setInterstitial(int val) {
        interstitialTimeout = val;
    }

    public void setVideo(int val) {
        videoTimeout = val;
    }

    public void setRewardedVideo(int val) {
        rewardedVideoTimeout = val;
    }

    public void setNative(int val) {
        nativeTimeout = val;
    }

    public int getLoadTimeout() {
        return bannerTimeout;
    }

    public int getInterstitialLoadTimeout() {
        return interstitialTimeout;
    }

    public int getTimeoutSeconds() {
        return videoTimeout;
    }

    public int getLoadTimeoutSeconds() {
        return rewardedVideoTimeout;
    }

    public int getRetryDelay() {
        // this.retryDelay resolves to the static field, so two instances can never hold different
        // values.
        return this.retryDelay;
    }

    public void setRetryDelay(int val){
        this.retryDelay = val;
    }

    public int getTimeout() {
        return this.timeout;
    }

    public void setTimeout(int val){
        this.timeout = val;
    }

    public int getMaxRetries() {
        return this.maxRetries;
    }

    public void setMaxRetries(int val){
        this.maxRetries = val;
    }

    public int getRefreshInterval() {
        return this.refreshInterval;
    }

    public void setRefreshInterval(int val){
        this.refreshInterval = val;
    }


    public void onRetry(int retries){

    }



}

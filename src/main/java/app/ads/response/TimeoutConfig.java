package app.ads.response;

/**
 * All fields are static, so every instance reads and writes the same values. A setter called on
 * one instance changes them for all.
 */
public class TimeoutConfig {
    public static int retryDelay;
    public static int timeout;
    public static int refreshInterval;
    public static int maxRetries;

    public int getRetryDelay() {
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

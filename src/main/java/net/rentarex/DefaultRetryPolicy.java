/*
 * Keeps only a request timeout in milliseconds; the retry count passed to the constructor is
 * ignored.
 */
package net.rentarex;

/**
 * Default retry policy for requests.
 */
public final class DefaultRetryPolicy implements RetryPolicy {

    public int timeoutMs;

    /**
     * 默认的超时时间
     */
    public DefaultRetryPolicy() {
        this(30000, 0);
    }

    /**
     * 设置超时时间（重试次数未使用）
     */
    public DefaultRetryPolicy(int timeoutMs, int maxNumRetries) {
        // Zero or negative timeouts fall back to 30000 ms, so a newly constructed policy always
        // starts with a positive timeout.
        if (timeoutMs <= 0) {
            this.timeoutMs = 30000;
        } else {
            this.timeoutMs = timeoutMs;
        }
    }

    /**
     * Returns the current timeout.
     */
    @Override
    public final int getTimeoutMs() {
        return timeoutMs;
    }

}

package net.rentarex;

/**
 * Timeout for a request's connect and read.
 */
public interface RetryPolicy {
    int getTimeoutMs();
}

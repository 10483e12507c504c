package app.ads.internal;

/**
 * Why an ad failed.
 */
public class AdError {
}

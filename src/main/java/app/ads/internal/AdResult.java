package app.ads.internal;

/**
 * The result an ad reports to its AdEventListener2.
 */
public class AdResult {
}

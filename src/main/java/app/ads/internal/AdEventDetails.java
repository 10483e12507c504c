package app.ads.internal;

/**
 * Further details of an AdEvent.
 */
public class AdEventDetails {
}

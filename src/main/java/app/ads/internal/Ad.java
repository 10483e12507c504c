package app.ads.internal;

/**
 * An ad of this SDK (a banner layout or an interstitial); listeners receive it.
 */
public interface Ad {
}

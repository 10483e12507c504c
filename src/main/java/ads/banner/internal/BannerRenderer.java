/*
 * Declares no methods, so BannerAd casts its renderer to a concrete class.
 */
package ads.banner.internal;

public interface BannerRenderer {
}

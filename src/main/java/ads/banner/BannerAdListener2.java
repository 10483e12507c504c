/*
 * Four callbacks, each given the BannerAd concerned; the error callback also gets a reason string.
 */
package ads.banner;

public interface BannerAdListener2 {

    void onAdLoaded(BannerAd bannerAd);

    void onAdClicked(BannerAd bannerAd);

    void onAdError(BannerAd bannerAd, String reason);

    void onAdLeftApplication(BannerAd bannerAd);
}

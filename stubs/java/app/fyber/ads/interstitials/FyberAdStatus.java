// Stand-in for Fyber's SDK (renamed app.fyber.*): why an interstitial was closed.
package app.fyber.ads.interstitials;

public enum FyberAdStatus {
    ReasonUserClickedOnAd, ReasonUserClosedAd, ReasonError, ReasonUnknown
}

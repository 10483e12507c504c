/*
 * Stand-in for the Mintegral SDK's interstitial listener (com.mintegral.msdk.out.InterstitialListener).
 * Not the real SDK.
 */
package com.mintegral.msdk.out;

public interface InterstitialListener {
    void onInterstitialLoadSuccess();

    void onInterstitialLoadFail(String errorMessage);

    void onInterstitialShowSuccess();

    void onInterstitialShowFail(String errorMessage);

    void onInterstitialClosed();

    void onInterstitialAdClick();
}

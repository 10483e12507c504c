/*
 * Stand-in for the Mintegral SDK's banner listener (com.mintegral.msdk.out.BannerAdListener). Not
 * the real SDK.
 */
package com.mintegral.msdk.out;

public interface BannerAdListener {
    void onLoadFailed(String errorMessage);

    void onLoadSuccessed();

    void onLogImpression();

    void onClick();

    void showFullScreen();

    void closeFullScreen();

    void onLeaveApp();

    void onCloseBanner();
}

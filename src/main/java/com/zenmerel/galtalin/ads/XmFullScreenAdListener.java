/*
 * Full-screen ad callbacks for load, load failure, shown, dismissed and click, each with a string
 * naming the view.
 */
package com.zenmerel.galtalin.ads;

public interface XmFullScreenAdListener {

    void onFullScreenAdLoaded(String adView);

    void onFullScreenAdFailedToLoad(String adView, XmErrorCode errorCode);

    void onFullScreenAdShown(String adView);

    void onFullScreenAdDismissed(String adView);

    void onFullScreenAdClicked(String adView);
}

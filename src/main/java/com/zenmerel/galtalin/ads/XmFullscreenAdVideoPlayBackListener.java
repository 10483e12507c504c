/*
 * Reports a full-screen video that failed to play, with its error code.
 */
package com.zenmerel.galtalin.ads;

public interface XmFullscreenAdVideoPlayBackListener {

    void onFullScreenVideoAdFailedToPlay(String adView, XmErrorCode errorCode);
}

/* Stand-in for the StartApp SDK (com.startapp.sdk.adsbase.VideoListener). */
package com.startapp.sdk.adsbase;

public interface VideoListener {
    void onVideoCompleted();
}

/*
 * Declares the callbacks a Unity-side rewarded-video listener can receive, one per ad event.
 * Failure callbacks carry an error description string, and completion carries an id and a
 * duration.
 */
package com.zenmerel.unityplugin;

public interface XmuRwdVideoAdListener {
    void onRwdVideoLoaded();
    void onRwdVideoComplete(final String momentID, final int duration);
    void onRwdVideoExpiring();
    void onRwdVideoFailedToLoad(final String errorDescription);
    void onRwdVideoFailedToPlay(final String errorDescription );
    void onRwdVideoOpened();
    void onRwdVideoStartedPlaying();
    void onRwdVideoClosed();
    void onRwdVideoLeftApplication();
    void onRwdVideoClicked();
}

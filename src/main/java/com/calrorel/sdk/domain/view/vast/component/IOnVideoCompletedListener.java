package com.calrorel.sdk.domain.view.vast.component;

/**
 * Hears the end of a video.
 */
public interface IOnVideoCompletedListener {

    void onVideoCompleted();
}

package com.calrorel.sdk.domain.media;

/**
 * Hears the end of a countdown.
 */
public interface OnTimerFinish {

    void onTimerFinish();
}

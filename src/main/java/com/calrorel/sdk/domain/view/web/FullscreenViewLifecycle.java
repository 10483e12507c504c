package com.calrorel.sdk.domain.view.web;

/**
 * Follows the pause and resume of the activity that shows a full-screen view.
 */
public interface FullscreenViewLifecycle {

    void pause();

    void resume();
}

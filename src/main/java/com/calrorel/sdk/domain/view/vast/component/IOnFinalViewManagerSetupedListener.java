package com.calrorel.sdk.domain.view.vast.component;

/**
 * Marks a listener told when the view manager that shows a video is set up.
 */
public interface IOnFinalViewManagerSetupedListener {
}

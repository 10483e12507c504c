/*
 * Holds one FrameLayout.LayoutParams that wraps content and centres it; the object is shared, so
 * changing its fields changes them for every view using it.
 */
package com.calrorel.sdk.domain.view.constant;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Layout values shared by the views.
 */
public final class Constants {

    public static final FrameLayout.LayoutParams WRAP_AND_CENTER_LAYOUT_PARAMS = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
}

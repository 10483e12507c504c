/*
 * A RelativeLayout subclass that adds no layout behaviour of its own; it only keeps the Context
 * given to its one-argument constructor and marks itself Serializable.
 */
package com.calrorel.sdk.domain.view.vast.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class VastUiHolder extends RelativeLayout implements Serializable {

    /**
     * Set only by the one-argument constructor; the two constructors that take attributes leave it
     * null.
     */
    private Context context;

    public VastUiHolder(Context context) {
        super(context);
        this.context=context;

    }

    public VastUiHolder(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VastUiHolder(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

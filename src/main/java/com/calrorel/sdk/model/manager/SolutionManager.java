package com.calrorel.sdk.model.manager;

import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * The entry of a layer.
 */
public interface SolutionManager<R, M> {

    R entryProcessing(WeakReference<Context> context, M model);
}

/*
 * Contract of the provider layer's entry: it carries out a transaction for a model, given a weakly
 * held context, and returns the result.
 */
package com.calrorel.sdk.model.adapter.layer.contract;

import android.content.Context;

import com.calrorel.sdk.model.manager.SolutionManager;

import java.lang.ref.WeakReference;

/**
 * The entry of the provider layer.
 */
public interface IProviderManager<R, M> extends SolutionManager<R, M> {

    R manageTransaction(WeakReference<Context> context, M model);
}

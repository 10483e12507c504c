package com.calrorel.sdk.provider.manager;

import android.content.Context;

import com.calrorel.sdk.model.adapter.layer.contract.IProviderManager;

import java.lang.ref.WeakReference;

/**
 * Base of the provider layer's manager.
 */
public abstract class AbstractProviderManager<R, M> implements IProviderManager<R, M> {

    @Override
    public abstract R entryProcessing(WeakReference<Context> context, M model);

    @Override
    public abstract R manageTransaction(WeakReference<Context> context, M model);
}

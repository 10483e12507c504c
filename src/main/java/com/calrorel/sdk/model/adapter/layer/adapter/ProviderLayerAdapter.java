/*
 * Gives out one lazily created shared adapter that turns a creation request into a new
 * ProviderManager. createLayerInstance first records the listener in a field, and then the private
 * helper builds the manager from that field. Reversing the two steps would hand over the previous
 * call's listener, or null on the first call. The className argument does not choose the class,
 * and each call returns a fresh ProviderManager.
 */
package com.calrorel.sdk.model.adapter.layer.adapter;

import com.calrorel.sdk.model.adapter.AbstractAdapter;
import com.calrorel.sdk.model.adapter.layer.contract.IProviderManager;
import com.calrorel.sdk.model.listener.domain.DataTransitionListener;
import com.calrorel.sdk.provider.manager.impl.ProviderManager;

import java.lang.reflect.InvocationTargetException;

public final class ProviderLayerAdapter extends AbstractAdapter<IProviderManager, DataTransitionListener, Object> {


    private static final Object LOCKER = new Object();

    private static final String TAG = ProviderLayerAdapter.class.getName();

    private static volatile ProviderLayerAdapter providerLayerAdapter;

    private IProviderManager providerManager;

    /**
     * Written on each createLayerInstance call and read right after by the helper, so it reflects
     * the latest call.
     */
    private DataTransitionListener transitionListener;

    private String classname;


    private ProviderLayerAdapter() {
    }

    public static ProviderLayerAdapter getInstance() {
        if (providerLayerAdapter == null) synchronized (LOCKER) {
            // The second null check under the lock keeps a single instance even when threads race
            // on first access.
            if (providerLayerAdapter == null) providerLayerAdapter = new ProviderLayerAdapter();
        }
        return providerLayerAdapter;
    }

    @Override
    public IProviderManager createLayerInstance(String className,
                                                DataTransitionListener transitionListener,
                                                Object objectToUse) throws NoSuchMethodException,
            ClassNotFoundException,
            InvocationTargetException,
            InstantiationException,
            IllegalAccessException {

        this.transitionListener = transitionListener;

        return createProviderInstance(className);
    }

    private IProviderManager createProviderInstance(String className) throws NoSuchMethodException,
            ClassNotFoundException,
            IllegalAccessException,
            InvocationTargetException,
            InstantiationException {

        return new ProviderManager(transitionListener);
    }


}

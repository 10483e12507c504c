/*
 * Gives out one lazily created shared adapter that turns a creation request into a new
 * DomainManager wired to the caller's DataTransitionListener. createLayerInstance must store the
 * listener before it calls the private helper, because the helper reads the listener from the
 * field rather than taking it as an argument. Neither the class name nor the extra object is used
 * to choose what gets built.
 */
package com.calrorel.sdk.model.adapter.layer.adapter;

import com.calrorel.sdk.domain.manager.impl.DomainManager;
import com.calrorel.sdk.model.adapter.AbstractAdapter;
import com.calrorel.sdk.model.adapter.layer.contract.IDomainManager;
import com.calrorel.sdk.model.listener.domain.DataTransitionListener;

import java.lang.reflect.InvocationTargetException;

public final class DomainLayerAdapter extends AbstractAdapter<IDomainManager, DataTransitionListener, Object> {


    private static final Object LOCKER = new Object();

    private static final String TAG = DomainLayerAdapter.class.getName();

    private static volatile DomainLayerAdapter domainLayerAdapter;

    /**
     * Shared by every caller of the singleton, this holds the listener from the most recent
     * createLayerInstance call.
     */
    private DataTransitionListener transitionListener;

    private IDomainManager domainManager;

    private DomainLayerAdapter() {
    }

    public static DomainLayerAdapter getInstance() {
        if (domainLayerAdapter == null) synchronized (LOCKER) {
            // Rechecked under the lock so that concurrent first calls build only one adapter.
            if (domainLayerAdapter == null) domainLayerAdapter = new DomainLayerAdapter();
        }
        return domainLayerAdapter;
    }

    @Override
    public IDomainManager createLayerInstance(String className,
                                              DataTransitionListener transitionListener,
                                              Object objectToUse) throws NoSuchMethodException,
            ClassNotFoundException,
            InvocationTargetException,
            InstantiationException,
            IllegalAccessException {

        this.transitionListener = transitionListener;
        return createDomainInstance(className);
    }

    private IDomainManager createDomainInstance(String className) throws NoSuchMethodException,
            ClassNotFoundException,
            InvocationTargetException,
            InstantiationException,
            IllegalAccessException {

        return new DomainManager(transitionListener);
    }


}

/*
 * Supplies one shared adapter instance, created lazily under a lock, whose createLayerInstance
 * passes only the requested class name on to a private helper; the listener and extra object it
 * receives are not used here.
 */
package com.calrorel.sdk.model.adapter.layer.adapter;

import com.calrorel.sdk.model.adapter.AbstractAdapter;
import com.calrorel.sdk.model.listener.domain.DataTransitionListener;
import com.calrorel.sdk.model.manager.SolutionManager;

import java.lang.reflect.InvocationTargetException;

public final class ClientLayerAdapter extends AbstractAdapter<SolutionManager, DataTransitionListener, Object> {


    private static final Object LOCKER = new Object();

    private static final String TAG = ClientLayerAdapter.class.getName();

    /**
     * Volatile so that a thread reading a non-null value also sees a fully constructed adapter
     * without entering the lock.
     */
    private static volatile ClientLayerAdapter clientLayerAdapter;

    private ClientLayerAdapter() {
    }

    public static ClientLayerAdapter getInstance() {
        if (clientLayerAdapter == null) synchronized (LOCKER) {
            // The second check inside the lock stops two threads that both saw null from each
            // building an instance.
            if (clientLayerAdapter == null) clientLayerAdapter = new ClientLayerAdapter();
        }
        return clientLayerAdapter;
    }

    @Override
    public SolutionManager createLayerInstance(String className, DataTransitionListener transitionListener, Object objectToUse) throws NoSuchMethodException,
            ClassNotFoundException,
            InvocationTargetException,
            InstantiationException,
            IllegalAccessException {

        return createClientInstance(className);
    }

    private SolutionManager createClientInstance(String className) {

        return null;
    }


}

package com.calrorel.sdk.model.adapter;

import com.calrorel.sdk.model.manager.SolutionManager;

import java.lang.reflect.InvocationTargetException;

/**
 * Creates the manager of one layer.
 *
 * @param <T> the layer's manager
 * @param <N> listener handed to the manager
 * @param <E> extra object for the manager
 */
public abstract class AbstractAdapter<T extends SolutionManager, N, E> {

    public abstract T createLayerInstance(String className, N transitionListener, E objectToUse)
            throws NoSuchMethodException, ClassNotFoundException, InvocationTargetException,
            InstantiationException, IllegalAccessException;
}

/*
 * Base for data-transition listeners that keeps the ad manager given to its constructor and
 * exposes it through getAdManager; subclasses supply destroy and the client AdListener.
 */
package com.calrorel.sdk.model.listener.domain.impl;

import com.calrorel.sdk.model.dto.BaseModel;
import com.calrorel.sdk.model.listener.client.AdListener;
import com.calrorel.sdk.model.listener.domain.DataTransitionListener;
import com.calrorel.sdk.model.manager.advertisement.AbstractAdManager;

public abstract class AbstractListener<T extends BaseModel, N, E extends Enum> implements DataTransitionListener<T, N, E> {
    /**
     * Assigned once, in the constructor; no setter replaces it.
     */
    private AbstractAdManager adManager;

    @Override
    public AbstractAdManager getAdManager() {
        return adManager;
    }

    public AbstractListener(AbstractAdManager adManager) {
        this.adManager = adManager;
    }

    public abstract void destroy();

    @Override
    public abstract AdListener getAdListener();
}

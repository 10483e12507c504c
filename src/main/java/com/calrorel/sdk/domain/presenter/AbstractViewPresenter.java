/*
 * Base for presenters that display an ad. It keeps the context and ad manager and builds a
 * ViewManagerFabric from them; subclasses use that fabric to obtain the view manager for their VTO
 * and implement the build, prepare and attach steps.
 */
package com.calrorel.sdk.domain.presenter;

import android.content.Context;

import com.calrorel.sdk.domain.view.ViewManagerFabric;
import com.calrorel.sdk.model.dto.domain.vto.AbstractVto;
import com.calrorel.sdk.model.manager.advertisement.AbstractAdManager;

import java.lang.ref.WeakReference;

public abstract class AbstractViewPresenter <T extends AbstractAdManager, N extends AbstractVto>
        implements ViewPresenter {

    private WeakReference<Context> context;
    private AbstractAdManager adManager;
    private ViewManagerFabric managerFabric;

    public AbstractViewPresenter(WeakReference<Context> context, T adManager, N vto) {
        this.context = context;
        this.adManager = adManager;
        // One fabric per presenter, created from the same context and ad manager that it stores.
        managerFabric = new ViewManagerFabric(context, adManager);
    }

    public WeakReference<Context> getContext() {
        return context;
    }

    public AbstractAdManager getAdManager() {
        return adManager;
    }

    public ViewManagerFabric getManagerFabric() {
        return managerFabric;
    }

    @Override
    public abstract void buildAdView();

    @Override
    public abstract void prepareAdView();

    @Override
    public abstract void attachAdView();

}

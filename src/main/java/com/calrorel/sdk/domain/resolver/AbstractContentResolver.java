/*
 * Base for ad content resolvers: the constructor builds one asset-handler factory and one
 * view-presenter factory from the given transition listener. Subclasses implement processAdContent
 * to turn an ad response into a result using these factories.
 */
package com.calrorel.sdk.domain.resolver;

import android.content.Context;

import com.calrorel.sdk.domain.handler.AssetsHandlerFabric;
import com.calrorel.sdk.domain.presenter.ViewPresenterFabric;
import com.calrorel.sdk.model.dto.provider.mediation.response.AdResponseDto;
import com.calrorel.sdk.model.listener.domain.DataTransitionListener;

import java.lang.ref.WeakReference;

public abstract class AbstractContentResolver<T, N extends WeakReference<Context>, E extends AdResponseDto> implements IContentResolver<T, N, E> {

    public AssetsHandlerFabric assetsHandlerFabric;
    public ViewPresenterFabric viewPresenterFabric;
    public DataTransitionListener transitionListener;

    public ViewPresenterFabric getViewPresenterFabric() {
        return viewPresenterFabric;
    }

    public AssetsHandlerFabric getAssetsHandlerFabric() {
        return assetsHandlerFabric;
    }

    public DataTransitionListener getTransitionListener() {
        return transitionListener;
    }

    public AbstractContentResolver(DataTransitionListener transitionListener){

        this.transitionListener = transitionListener;
        this.assetsHandlerFabric = new AssetsHandlerFabric();
        // The presenter factory receives the ad manager at construction, so the listener must
        // already supply its ad manager when a resolver is created. A null listener throws
        // NullPointerException here.
        this.viewPresenterFabric = new ViewPresenterFabric(transitionListener.getAdManager());
    }

    @Override
    public abstract T processAdContent(N context, E advertisementDto);
}

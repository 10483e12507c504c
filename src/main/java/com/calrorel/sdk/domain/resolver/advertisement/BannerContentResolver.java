/*
 * Prepares a static banner from an ad response and later shows it. processAdContent builds the
 * view data with a static asset handler, registers this resolver as the ad manager's command
 * listener and signals loaded. presentAdvertisement then builds and prepares a view from that
 * stored data, so it relies on an earlier load having stored it.
 */
package com.calrorel.sdk.domain.resolver.advertisement;

import android.content.Context;

import com.calrorel.sdk.domain.handler.StaticAssetsHandler;
import com.calrorel.sdk.domain.presenter.AbstractViewPresenter;
import com.calrorel.sdk.domain.resolver.AbstractContentResolver;
import com.calrorel.sdk.model.dto.domain.vto.AbstractVto;
import com.calrorel.sdk.model.dto.provider.enumeration.AErrorCode;
import com.calrorel.sdk.model.dto.provider.mediation.response.AdResponseDto;
import com.calrorel.sdk.model.listener.domain.DataTransitionListener;
import com.calrorel.sdk.model.listener.domain.ICommandListener;
import com.calrorel.sdk.model.manager.advertisement.AbstractAdManager;

import java.lang.ref.WeakReference;

public final class BannerContentResolver extends AbstractContentResolver<Object, WeakReference<Context>, AdResponseDto> implements ICommandListener {

    private AbstractVto vto;

    private AbstractViewPresenter viewPresenter;

    @Override
    public Object processAdContent(WeakReference<Context> context, AdResponseDto advertisementDto) {

        // Any exception ends in onFailed with NO_FILL instead of propagating. This includes the
        // ClassCastException thrown when the factory returns a handler that is not a
        // StaticAssetsHandler.
        try {
            vto = prepareData(advertisementDto);

            // Registering before onLoaded means the manager already holds this resolver as its
            // command listener when it learns the ad is loaded.
            AbstractAdManager manager =  getTransitionListener().getAdManager();
                manager.setCommandListener(this);
                manager.onLoaded();

        } catch (Exception e) {

            e.printStackTrace();

            getTransitionListener().getAdManager().onFailed(e.getMessage(), AErrorCode.NO_FILL);
        }

        // The result is always null; the outcome is reported only through the ad manager.
        return null;
    }

    public BannerContentResolver(DataTransitionListener transitionListener) {
        super(transitionListener);
    }

    private AbstractVto prepareData(AdResponseDto advertisementDto) throws Exception {

       StaticAssetsHandler handler = (StaticAssetsHandler) getAssetsHandlerFabric().getAssetsHandler(advertisementDto);
       return handler.prepareAssets(advertisementDto);
    }

    @Override
    public void presentAdvertisement(WeakReference<Context> context) {

        // Uses the vto stored by the last processAdContent call, so it is meant to follow a load
        // that reported onLoaded.
        viewPresenter = getViewPresenterFabric().getPresenter(context, vto);
        viewPresenter.buildAdView();
        viewPresenter.prepareAdView();
    }
}

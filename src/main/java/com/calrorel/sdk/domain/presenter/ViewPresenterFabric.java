/*
 * Chooses the presenter that renders a view transport object: a DYNAMIC content format gets a
 * video presenter and any other a web presenter, each built with the context and the ad manager
 * held here.
 */
package com.calrorel.sdk.domain.presenter;

import android.content.Context;

import com.calrorel.sdk.domain.presenter.frame.VideoViewPresenter;
import com.calrorel.sdk.domain.presenter.frame.WebViewPresenter;
import com.calrorel.sdk.model.dto.domain.vto.AbstractVto;
import com.calrorel.sdk.model.dto.domain.vto.impl.VideoVto;
import com.calrorel.sdk.model.dto.domain.vto.impl.component.WebPageVto;
import com.calrorel.sdk.model.manager.advertisement.AbstractAdManager;

import java.lang.ref.WeakReference;

/**
 * Gives the presenter for the content format of an ad: video for dynamic, web for static.
 */
public class ViewPresenterFabric {
    private final AbstractAdManager adManager;

    public ViewPresenterFabric(AbstractAdManager adManager) {
        this.adManager = adManager;
    }

    public AbstractViewPresenter getPresenter(WeakReference<Context> context, AbstractVto vto) {
        // The casts need the vto's class to match its format: a DYNAMIC vto must be a VideoVto and
        // any other a WebPageVto, else a ClassCastException is thrown.
        switch (vto.getContentFormat()) {
            case DYNAMIC:
                return new VideoViewPresenter(context, adManager, (VideoVto) vto);
            default:
                return new WebViewPresenter(context, adManager, (WebPageVto) vto);
        }
    }
}

/*
 * Chooses the view manager for an ad by its content format, passing along a shared weak context
 * and ad manager.
 */
package com.calrorel.sdk.domain.view;

import android.content.Context;

import com.calrorel.sdk.domain.view.vast.VastViewManager;
import com.calrorel.sdk.domain.view.web.WebViewManager;
import com.calrorel.sdk.model.dto.domain.vto.AbstractVto;
import com.calrorel.sdk.model.dto.domain.vto.impl.VideoVto;
import com.calrorel.sdk.model.dto.domain.vto.impl.component.WebPageVto;
import com.calrorel.sdk.model.manager.advertisement.AbstractAdManager;

import java.lang.ref.WeakReference;

public final class ViewManagerFabric {

    private WeakReference<Context> context;
    private AbstractAdManager adManager;

    public ViewManagerFabric(WeakReference<Context> context, AbstractAdManager adManager) {
        this.context = context;
        this.adManager = adManager;
    }

    /**
     * DYNAMIC content must be a VideoVto and goes to the VAST manager; STATIC content must be a
     * WebPageVto and goes to the web manager; a mismatched object throws ClassCastException. Any
     * other format returns null, which callers must check.
     */
    public ViewManager getViewManager(AbstractVto abstractVto) {
        ViewManager viewManager;
        switch (abstractVto.getContentFormat()) {
            case DYNAMIC: {
                viewManager = new VastViewManager(context, (VideoVto) abstractVto, adManager);
                break;
            }
            case STATIC: {
                viewManager = new WebViewManager(context, (WebPageVto) abstractVto, adManager);
                break;
            }
            default: {
                viewManager = null;
            }
        }
        return viewManager;
    }
}

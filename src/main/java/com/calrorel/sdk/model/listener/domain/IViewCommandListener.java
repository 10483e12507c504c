package com.calrorel.sdk.model.listener.domain;

import com.calrorel.sdk.domain.view.ViewManager;

/**
 * Takes the view manager that finally shows an ad.
 */
public interface IViewCommandListener {

    void presentAdvertisement(ViewManager viewManager);
}

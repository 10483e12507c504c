package com.calrorel.sdk.domain.presenter;

/**
 * Builds, prepares and attaches the view of an ad.
 */
public interface ViewPresenter {

    void buildAdView();

    void prepareAdView();

    void attachAdView();
}

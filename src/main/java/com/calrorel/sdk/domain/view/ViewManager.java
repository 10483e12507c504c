/*
 * Lifecycle contract for ad views: load markup, initialize, show, release.
 */
package com.calrorel.sdk.domain.view;

public interface ViewManager {

    void loadAd(String xml);

    void setAvailability(boolean value);

    void initAd();

    void showAd();

    void release();
}

package com.calrorel.sdk.model.manager.advertisement;

/**
 * Loads an ad.
 *
 * @param <T> context reference
 * @param <N> client listener type
 */
public interface AdManager<T, N> {

    void loadAd(T context);

    void loadAd(T context, String adUnitId);
}

package com.calrorel.sdk.model.listener.domain;

import com.calrorel.sdk.model.listener.IPListener;
import com.calrorel.sdk.model.listener.client.AdListener;
import com.calrorel.sdk.model.manager.advertisement.AbstractAdManager;

/**
 * Carries a provider result (or error) back to the ad manager that asked for it.
 *
 * @param <T> result model
 * @param <N> error message
 * @param <E> error code
 */
public interface DataTransitionListener<T, N, E> extends IPListener {

    void onSuccess(T dto);

    void onError(E errorCode, N message);

    AbstractAdManager getAdManager();

    AdListener getAdListener();
}

package com.calrorel.sdk.provider.manager;

import com.calrorel.sdk.model.adapter.layer.contract.IProviderManager;

/**
 * Base of the provider layer's manager.
 */
public abstract class AbstractProviderManager<R, M> implements IProviderManager<R, M> {
}

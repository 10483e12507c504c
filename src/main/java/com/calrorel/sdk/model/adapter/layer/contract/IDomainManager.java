package com.calrorel.sdk.model.adapter.layer.contract;

import com.calrorel.sdk.model.manager.SolutionManager;

/**
 * The entry of the domain layer.
 */
public interface IDomainManager<R, M> extends SolutionManager<R, M> {
}

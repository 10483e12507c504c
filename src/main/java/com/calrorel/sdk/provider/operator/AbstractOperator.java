package com.calrorel.sdk.provider.operator;

/**
 * Carries out one transaction of the provider layer.
 */
public abstract class AbstractOperator<T> {

    public abstract Object processTransaction(T model) throws Exception;
}

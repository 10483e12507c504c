package com.calrorel.sdk.provider.client;

/**
 * A client of a storage or the network.
 */
public abstract class AbstractClient<C, R> {

    public abstract R init(C context);
}

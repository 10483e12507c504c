package com.calrorel.sdk.provider.connector;

/**
 * Joins an operator to its client.
 */
public abstract class AbstractConnector<CL, C> {

    public abstract CL getClient(C context);
}

package com.calrorel.sdk.domain.handler;

/**
 * Turns a server response into the view data of an ad.
 *
 * @param <V> view data
 * @param <S> server response
 * @param <I> result of the implicit processing
 */
public abstract class AbstractAssetsHandler<V, S, I> {

    public abstract V prepareAssets(S dto) throws Exception;

    public abstract I implicitProcessing(S dto) throws Exception;
}

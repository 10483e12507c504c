package com.calrorel.sdk.domain.resolver;

/**
 * Turns a server response into a loaded ad.
 */
public interface IContentResolver<T, N, E> {

    T processAdContent(N context, E advertisementDto);
}

package com.calrorel.sdk.model.dto.domain.vto;

/**
 * Marks data that the views are built from.
 */
public interface IViewTransportable {
}

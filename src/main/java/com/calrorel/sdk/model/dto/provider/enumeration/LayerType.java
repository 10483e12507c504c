package com.calrorel.sdk.model.dto.provider.enumeration;

/**
 * The layers a manager can ask LayerAdapterFabric for.
 */
public enum LayerType {
    CLIENT,
    DOMAIN,
    PROVIDER
}

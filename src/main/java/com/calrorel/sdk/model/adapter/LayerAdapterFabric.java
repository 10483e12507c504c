/*
 * Maps a layer type to the adapter returned by that adapter class's getInstance; PROVIDER and
 * DOMAIN are matched, and any other value, CLIENT included, gets the client adapter.
 */
package com.calrorel.sdk.model.adapter;

import com.calrorel.sdk.model.adapter.layer.adapter.ClientLayerAdapter;
import com.calrorel.sdk.model.adapter.layer.adapter.DomainLayerAdapter;
import com.calrorel.sdk.model.adapter.layer.adapter.ProviderLayerAdapter;
import com.calrorel.sdk.model.dto.provider.enumeration.LayerType;

/**
 * Gives the adapter of a layer.
 */
public final class LayerAdapterFabric {

    public static AbstractAdapter getLayerAdapter(LayerType layerType) {
        // A null type throws NullPointerException at the switch.
        switch (layerType) {
            case PROVIDER:
                return ProviderLayerAdapter.getInstance();
            case DOMAIN:
                return DomainLayerAdapter.getInstance();
            default:
                return ClientLayerAdapter.getInstance();
        }
    }
}

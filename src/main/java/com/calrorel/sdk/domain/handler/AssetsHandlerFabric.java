package com.calrorel.sdk.domain.handler;

import com.calrorel.sdk.model.dto.provider.mediation.response.AdResponseDto;

/**
 * Gives the assets handler for the content format of a response's ad format.
 */
public class AssetsHandlerFabric {

    public AbstractAssetsHandler getAssetsHandler(AdResponseDto dto) {
        switch (dto.getAdFormat().getFormatType()) {
            case DYNAMIC:
                return new DynamicAssetsHandler();
            default:
                return new StaticAssetsHandler();
        }
    }
}

/*
 * Builds a WebPageVto from a mediation response by copying its content, target URL, tracking URL
 * lists, format, orientation and source type, and marks it STATIC; nothing is parsed, so
 * prepareAssets simply returns implicitProcessing's result.
 */
package com.calrorel.sdk.domain.handler;

import com.calrorel.sdk.domain.enumeration.ContentFormatType;
import com.calrorel.sdk.model.dto.domain.vto.impl.component.WebPageVto;
import com.calrorel.sdk.model.dto.provider.mediation.response.AdResponseDto;

public class StaticAssetsHandler extends AbstractAssetsHandler<WebPageVto, AdResponseDto, WebPageVto> {

    @Override
    public WebPageVto prepareAssets(AdResponseDto dto) {
        return implicitProcessing(dto);
    }

    @Override
    public WebPageVto implicitProcessing(AdResponseDto dto) {
        WebPageVto vto = new WebPageVto();

        // Content is passed through unchanged, unlike the dynamic handler, which parses it as
        // VAST.
        vto.setContent(dto.getContent());
        vto.setTargetUrl(dto.getTargetUrl());
        vto.setContentFormat(ContentFormatType.STATIC);
        vto.setImpressionTrackingUrls(dto.getImpressionTrackingUrls());
        vto.setAdFormat(dto.getAdFormat());
        vto.setScreenOrientation(dto.getScreenOrientation());
        vto.setClickTrackingUrls(dto.getClickTrackingUrls());
        vto.setAdSourceType(dto.getSourceType());

        return vto;
    }

}

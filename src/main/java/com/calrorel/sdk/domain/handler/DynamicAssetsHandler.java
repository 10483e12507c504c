/*
 * Turns a mediation response whose content is VAST XML into a VideoVto. prepareAssets first parses
 * the content with implicitProcessing, then maps the parsed tree and the response's own fields
 * onto the VTO. Tracking, media and click URIs come from the first creative. The end-screen
 * creative comes from a place that depends on the ad source type.
 */
package com.calrorel.sdk.domain.handler;

import com.calrorel.sdk.domain.enumeration.ContentFormatType;
import com.calrorel.sdk.domain.util.XmlUtil;
import com.calrorel.sdk.model.dto.domain.vast.VAST;
import com.calrorel.sdk.model.dto.domain.vast.component.Companion;
import com.calrorel.sdk.model.dto.domain.vast.component.CompanionAds;
import com.calrorel.sdk.model.dto.domain.vast.component.Creative;
import com.calrorel.sdk.model.dto.domain.vast.component.Impression;
import com.calrorel.sdk.model.dto.domain.vast.component.MediaFile;
import com.calrorel.sdk.model.dto.domain.vto.impl.VideoVto;
import com.calrorel.sdk.model.dto.provider.mediation.response.AdResponseDto;

import java.util.ArrayList;

public class DynamicAssetsHandler extends AbstractAssetsHandler<VideoVto, AdResponseDto, VAST> {

    /**
     * Set by prepareAssets and read by vtoMapping for the ad format, so vtoMapping must run after
     * prepareAssets has stored the response.
     */
    private AdResponseDto adResponseDto;

    @Override
    public VideoVto prepareAssets(AdResponseDto src) throws Exception {
        adResponseDto = src;

        VAST vast = implicitProcessing(src);
        VideoVto vto = vtoMapping(vast, src);
        return vto;
    }

    @Override
    public VAST implicitProcessing(AdResponseDto src) throws Exception {
        // Reads the raw response content as a VAST document; a parse failure propagates as the
        // declared Exception.
        VAST vast = XmlUtil.getUnmarshaller().read(VAST.class, src.getContent());
        return vast;
    }

    private VideoVto vtoMapping(VAST vast, AdResponseDto respDto) {
        /*Maybe this mapping depends on ad format. use common implementation for now */
        CompanionAds companionAds;
        String bufferStr = respDto.getContent();
        VideoVto vto = new VideoVto();

        vto.setId(vast.getAd().getId());

        ArrayList<String> imprIdsArray = new ArrayList<>();
        ArrayList<String> imprValuesArray = new ArrayList<>();
        // When the inline ad has no impressions both lists stay empty; otherwise they are filled
        // in step, so index i of the ids matches index i of the URIs.
        if (vast.getAd().getInLine().getImpression() != null) {
            for (Impression impression : vast.getAd().getInLine().getImpression()) {
                imprValuesArray.add(impression.getTrckImpression());
                imprIdsArray.add(impression.getId());
            }
        }
        vto.setImpressionUris(imprValuesArray);
        vto.setImpressionIds(imprIdsArray);

        vto.setErrorUri(vast.getAd().getInLine().getError()); //TODO list?

        vto.setTitle(vast.getAd().getInLine().getAdTitle());
        // Takes the first creative's first media file; the next lines likewise read the
        // click-through and tracking events from that same first creative.
        vto.setContentUri(vast.getAd().getInLine().getCreatives().getCreativesList().get(0).getLinear().getMediaFiles().getMediaFile().get(0).getVideoUri());
        vto.setTargetUri(vast.getAd().getInLine().getCreatives().getCreativesList().get(0).getLinear().getVideoClicks().getClickThrough().getTargetUri());
        vto.setTrckEvents(vast.getAd().getInLine().getCreatives().getCreativesList().get(0).getLinear().getTrackingEvents().mapTracking());
        // Keeps the unparsed XML alongside the mapped fields.
        vto.setXml(bufferStr);
        vto.setContentFormat(ContentFormatType.DYNAMIC);
        vto.setAdFormat(adResponseDto.getAdFormat());
        vto.setAdSourceType(respDto.getSourceType());


        // Type of creative depends on source type,icon Uri - currently, try to extract in different ways
        String cleanCreative = null;
        // VOKRAB end screens come from the icon of the first creative's linear element, ADCOLONY
        // ones from the first companion of the second creative.
        switch (respDto.getSourceType()) {
            case VOKRAB:
                cleanCreative =
                                vast.getAd().getInLine().getCreatives().getCreativesList().get(0).getLinear()
                                .getIcons().getIcon().getStaticResource().getStaticContent();
                vto.setClickUri(
                        vast.getAd().getInLine().getCreatives().getCreativesList().get(0).getLinear()
                                .getVideoClicks().getClickTracking().getClickUri());
                break;

            case ADCOLONY:
                companionAds = vast.getAd().getInLine().getCreatives().getCreativesList().get(1).getCompanionAds();
                if (companionAds != null) {
                    cleanCreative = companionAds.getCompanions().get(0).getStaticResource().getStaticContent();
                    vto.setClickUri(companionAds.getCompanions().get(0).getCompanionClickThrough());
                }
                break;
        }

        // Removes CDATA markers wherever they occur, e.g. "<![CDATA[<img src=x>]]>" becomes "<img
        // src=x>".
        cleanCreative = cleanCreative.replace("<![CDATA[", "").replace("]]>", "");
        System.out.println("*** AIR: END: " + cleanCreative);
        vto.setEndScreenContent(cleanCreative);
        vto.setScreenOrientation(respDto.getScreenOrientation());

        return vto;
    }

}

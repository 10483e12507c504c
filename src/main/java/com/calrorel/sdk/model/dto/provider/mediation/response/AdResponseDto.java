/*
 * Holds an ad response that Gson reads from JSON: each @Expose field maps to the JSON key named in
 * its @SerializedName. The two enum fields, sourceTypeEn and adEnFormat, carry no annotations and
 * are set only through the constructor or setters. When they are unset, getAdFormat and
 * getSourceType find the enum constant whose number equals the raw integer id. Lists and nested
 * DTOs are stored and returned by reference. As a Deliverable it always reports REST_API_AD.
 */
package com.calrorel.sdk.model.dto.provider.mediation.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.calrorel.sdk.domain.enumeration.AdFormat;
import com.calrorel.sdk.domain.enumeration.AdSourceType;
import com.calrorel.sdk.model.dto.BaseModel;
import com.calrorel.sdk.model.dto.client.ssp_partners.SspPartner;
import com.calrorel.sdk.model.dto.domain.common.DeviceDto;
import com.calrorel.sdk.model.dto.domain.common.TargetingDto;
import com.calrorel.sdk.model.dto.provider.Deliverable;
import com.calrorel.sdk.model.dto.provider.enumeration.TransactionType;

import java.util.ArrayList;

public class AdResponseDto extends BaseModel implements Deliverable {
    /**
     * Read from the JSON key "partner"; the constructor never sets it.
     */
    @Expose
    @SerializedName("partner")
    private SspPartner chosenPartner;

    /**
     * The field and the JSON key are singular, but the getter is getClickTrackingUrls; the same
     * list instance is stored and handed back.
     */
    @Expose
    @SerializedName("clickTrackingUrl")
    private ArrayList<String> clickTrackingUrl;

    /**
     * A primitive int, so it stays 0 when neither the JSON nor setScreenOrientation supplies a
     * value.
     */
    @Expose
    @SerializedName("orientation")
    private int screenOrientation;

    @Expose
    @SerializedName("impressionTrackingUrl")
    private ArrayList<String> impressionTrackingUrls;

    /**
     * Unannotated, and null until setSourceType is called; while it is null, getSourceType derives
     * the value from sourceTypeId.
     */
    private AdSourceType sourceTypeEn;

    /**
     * Raw number that getSourceType compares against AdSourceType.getPosition().
     */
    @Expose
    @SerializedName("sourceType")
    private Integer sourceTypeId;

    @Expose
    @SerializedName("publisherId")
    private String publisherId;

    @Expose
    @SerializedName("applicationId")
    private String applicationId;

    /**
     * Raw number that getAdFormat compares against AdFormat.getValue().
     */
    @Expose
    @SerializedName("adFormat")
    private Integer formatId;

    /**
     * Unannotated; when set to a non-null value, getAdFormat returns it and ignores formatId.
     */
    private AdFormat adEnFormat;

    @Expose
    @SerializedName("endScreen")
    private String endScreen;

    @Expose
    @SerializedName("adResourcesUrl")
    private String adResourcesUrl;

    @Expose
    @SerializedName("targetUrl")
    private String targetUrl;

    @Expose
    @SerializedName("content")
    private String content;

    @Expose
    @SerializedName("cpTargetApp")
    private String cpTargetApp;

    @Expose
    @SerializedName("crossPromo")
    private Boolean crossPromo;

    @Expose
    @SerializedName("targeting")
    private TargetingDto targetingDto;

    @Expose
    @SerializedName("device")
    private DeviceDto deviceDto;

    @Expose
    @SerializedName("serverMessage")
    private String serverMessage;

    /**
     * Sets 13 fields; chosenPartner, both tracking lists, screenOrientation, sourceTypeEn and
     * sourceTypeId keep their defaults (null or 0).
     */
    public AdResponseDto(String publisherId, String applicationId, Integer formatId, AdFormat adEnFormat,
                         String endScreen, String adResourcesUrl, String targetUrl, String content, String cpTargetApp,
                         Boolean crossPromo, TargetingDto targetingDto, DeviceDto deviceDto, String serverMessage) {
        this.publisherId = publisherId;
        this.applicationId = applicationId;
        this.formatId = formatId;
        this.adEnFormat = adEnFormat;
        this.endScreen = endScreen;
        this.adResourcesUrl = adResourcesUrl;
        this.targetUrl = targetUrl;
        this.content = content;
        this.cpTargetApp = cpTargetApp;
        this.crossPromo = crossPromo;
        this.targetingDto = targetingDto;
        this.deviceDto = deviceDto;
        this.serverMessage = serverMessage;
    }

    public ArrayList<String> getClickTrackingUrls() {
        return clickTrackingUrl;
    }

    public void setClickTrackingUrl(ArrayList<String> clickTrackingUrl) {
        this.clickTrackingUrl = clickTrackingUrl;
    }

    public String getPublisherId() {
        return publisherId;
    }

    public void setPublisherId(String publisherId) {
        this.publisherId = publisherId;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    /**
     * A stored enum takes priority; otherwise it scans AdFormat.values() in declaration order and
     * returns the first match. For example, with adEnFormat null and formatId 3, it returns the
     * constant whose getValue() is 3, or null if none matches. The match is not cached, so every
     * call scans again. Unboxing a null formatId throws NullPointerException once the loop
     * compares.
     */
    public AdFormat getAdFormat() {
        if (adEnFormat == null) {
            AdFormat[] enumValues = AdFormat.values();
            for (AdFormat value : enumValues) {
                if (value.getValue() == getFormatId().intValue())
                    return value;
            }
        }
        return adEnFormat;
    }

    public void setAdFormat(AdFormat adEnFormat) {
        this.adEnFormat = adEnFormat;
    }

    public Integer getFormatId() {
        return formatId;
    }

    public void setFormatId(Integer formatId) {
        this.formatId = formatId;
    }

    public String getEndScreen() {
        return endScreen;
    }

    public void setEndScreen(String endScreen) {
        this.endScreen = endScreen;
    }

    public String getAdResourcesUrl() {
        return adResourcesUrl;
    }

    public void setAdResourcesUrl(String adResourcesUrl) {
        this.adResourcesUrl = adResourcesUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCpTargetApp() {
        return cpTargetApp;
    }

    public void setCpTargetApp(String cpTargetApp) {
        this.cpTargetApp = cpTargetApp;
    }

    public Boolean getCrossPromo() {
        return crossPromo;
    }

    public void setCrossPromo(Boolean crossPromo) {
        this.crossPromo = crossPromo;
    }

    public TargetingDto getTargetingDto() {
        return targetingDto;
    }

    public void setTargetingDto(TargetingDto targetingDto) {
        this.targetingDto = targetingDto;
    }

    public DeviceDto getDeviceDto() {
        return deviceDto;
    }

    public void setDeviceDto(DeviceDto deviceDto) {
        this.deviceDto = deviceDto;
    }

    public String getServerMessage() {
        return serverMessage;
    }

    public void setServerMessage(String serverMessage) {
        this.serverMessage = serverMessage;
    }

    /**
     * The fixed tag that identifies this deliverable as an ad response.
     */
    @Override
    public TransactionType getTransactionType() {
        return TransactionType.REST_API_AD;
    }

    public void setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    public int getScreenOrientation() {
        return screenOrientation;
    }

    public ArrayList<String> getImpressionTrackingUrls() {
        return impressionTrackingUrls;
    }

    public void setImpressionTrackingUrls(ArrayList<String> impressionTrackingUrls) {
        this.impressionTrackingUrls = impressionTrackingUrls;
    }

    /**
     * Works like getAdFormat but matches getPosition() against sourceTypeId. For example,
     * sourceTypeId 1 yields the constant at position 1, and no match yields null. A null
     * sourceTypeId throws NullPointerException on unboxing inside the loop. Nothing is cached.
     */
    public AdSourceType getSourceType() {
        if (sourceTypeEn == null) {
            AdSourceType[] enumValues = AdSourceType.values();
            for (AdSourceType value : enumValues) {
                if (value.getPosition() == getSourceTypeId().intValue())
                    return value;
            }
        }
        return sourceTypeEn;
    }

    public void setSourceType(AdSourceType sourceTypeEn) {
        this.sourceTypeEn = sourceTypeEn;
    }

    public Integer getSourceTypeId() {
        return sourceTypeId;
    }

    public void setSourceTypeId(Integer sourceTypeId) {
        this.sourceTypeId = sourceTypeId;
    }

    public SspPartner getChosenPartner() {
        return chosenPartner;
    }

    public void setChosenPartner(SspPartner chosenPartner) {
        this.chosenPartner = chosenPartner;
    }
}

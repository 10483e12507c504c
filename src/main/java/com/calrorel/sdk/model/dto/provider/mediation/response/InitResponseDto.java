/*
 * Holds the init response that Gson reads from JSON: @Expose fields map to their @SerializedName
 * keys, while adEnFormat is unannotated and filled only through the constructor or setAdFormat.
 * getAdFormat returns that stored enum, or else the AdFormat constant whose getValue() equals
 * formatId. Unlike the ad response, it carries a template, a landing page URL and VAST XML, and it
 * has no tracking lists, partner, orientation or source type.
 */
package com.calrorel.sdk.model.dto.provider.mediation.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.calrorel.sdk.domain.enumeration.AdFormat;
import com.calrorel.sdk.model.dto.BaseModel;
import com.calrorel.sdk.model.dto.domain.common.DeviceDto;
import com.calrorel.sdk.model.dto.domain.common.TargetingDto;
import com.calrorel.sdk.model.dto.provider.Deliverable;
import com.calrorel.sdk.model.dto.provider.enumeration.TransactionType;

public class InitResponseDto extends BaseModel implements Deliverable {

    @Expose
    @SerializedName("publisherId")
    private String publisherId;

    @Expose
    @SerializedName("applicationId")
    private String applicationId;

    /**
     * Raw number matched against AdFormat.getValue() when adEnFormat is null.
     */
    @Expose
    @SerializedName("adFormat")
    private Integer formatId;

    /**
     * Unannotated; when non-null, getAdFormat returns it directly.
     */
    private AdFormat adEnFormat;

    @Expose
    @SerializedName("adTemplate")
    private String adTemplate;

    @Expose
    @SerializedName("adResourcesUrl")
    private String adResourcesUrl;

    @Expose
    @SerializedName("landingPageUrl")
    private String landingPageUrl;

    /**
     * The JSON key is "xml"; the payload is kept as an unparsed string.
     */
    @Expose
    @SerializedName("xml")
    private String vastXml;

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
     * Sets all 13 fields; any argument may be null, and none is checked.
     */
    public InitResponseDto(String publisherId, String applicationId, Integer formatId, AdFormat adEnFormat,
                           String adTemplate, String adResourcesUrl, String landingPageUrl, String vastXml,
                           String cpTargetApp, Boolean crossPromo, TargetingDto targetingDto, DeviceDto deviceDto,
                           String serverMessage) {
        this.publisherId = publisherId;
        this.applicationId = applicationId;
        this.formatId = formatId;
        this.adEnFormat = adEnFormat;
        this.adTemplate = adTemplate;
        this.adResourcesUrl = adResourcesUrl;
        this.landingPageUrl = landingPageUrl;
        this.vastXml = vastXml;
        this.cpTargetApp = cpTargetApp;
        this.crossPromo = crossPromo;
        this.targetingDto = targetingDto;
        this.deviceDto = deviceDto;
        this.serverMessage = serverMessage;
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
     * Returns adEnFormat if it is set. Otherwise it scans the constants in declaration order; for
     * example, formatId 2 returns the constant whose getValue() is 2. If nothing matches it
     * returns null. A null formatId throws NullPointerException when unboxed inside the loop. The
     * result is never stored back.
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

    public String getAdTemplate() {
        return adTemplate;
    }

    public void setAdTemplate(String adTemplate) {
        this.adTemplate = adTemplate;
    }

    public String getAdResourcesUrl() {
        return adResourcesUrl;
    }

    public void setAdResourcesUrl(String adResourcesUrl) {
        this.adResourcesUrl = adResourcesUrl;
    }

    public String getLandingPageUrl() {
        return landingPageUrl;
    }

    public void setLandingPageUrl(String landingPageUrl) {
        this.landingPageUrl = landingPageUrl;
    }

    public String getVastXml() {
        return vastXml;
    }

    public void setVastXml(String vastXml) {
        this.vastXml = vastXml;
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
     * Always REST_API_INIT, the same value InitRequestDto reports.
     */
    @Override
    public TransactionType getTransactionType() {
        return TransactionType.REST_API_INIT;
    }
}

package com.calrorel.sdk.model.dto.domain.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The device an ad is asked for (the "device" object of the init and ad responses).
 */
public class DeviceDto {
    @Expose
    @SerializedName("os")
    private String os;
    @Expose
    @SerializedName("model")
    private String model;
    @Expose
    @SerializedName("osVersion")
    private String osVersion;
    @Expose
    @SerializedName("connectivity")
    private String connectivity;
    @Expose
    @SerializedName("screenDimensions")
    private String screenDimensions;
    @Expose
    @SerializedName("deviceIdType")
    private String deviceIdType;
    @Expose
    @SerializedName("deviceId")
    private String deviceId;
    @Expose
    @SerializedName("deviceType")
    private String deviceType;
    @Expose
    @SerializedName("orientation")
    private String orientation;

    public DeviceDto(String os, String model, String osVersion, String connectivity, String screenDimensions,
                     String deviceIdType, String deviceId, String deviceType, String orientation) {
        this.os = os;
        this.model = model;
        this.osVersion = osVersion;
        this.connectivity = connectivity;
        this.screenDimensions = screenDimensions;
        this.deviceIdType = deviceIdType;
        this.deviceId = deviceId;
        this.deviceType = deviceType;
        this.orientation = orientation;
    }
}

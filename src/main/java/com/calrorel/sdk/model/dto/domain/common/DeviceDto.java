/*
 * Holds the device's properties as strings, all set in one constructor call; the class offers no
 * accessors.
 */
package com.calrorel.sdk.model.dto.domain.common;

/**
 * The device an ad is asked for (the "device" object of the init and ad responses).
 */
public class DeviceDto {
    private String os;
    private String model;
    private String osVersion;
    private String connectivity;
    private String screenDimensions;
    private String deviceIdType;
    private String deviceId;
    private String deviceType;
    private String orientation;

    /**
     * Every argument is a String, so swapped arguments still compile; keep this order: os, model,
     * OS version, connectivity, screen dimensions, id type, id, device type, orientation.
     */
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

package com.calrorel.sdk.domain.enumeration;

/**
 * The level of ad tracking limitation (limited = 1). Sent in ad requests as its type: 1 or 0.
 */
public enum AdTrackingType {
    LIMITED(1),
    UNLIMITED(0);

    private final int type;

    AdTrackingType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}

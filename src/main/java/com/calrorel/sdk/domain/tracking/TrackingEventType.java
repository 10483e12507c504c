/*
 * Enumerates ad tracking event kinds, each carrying the lowercase key used in tracking-event maps.
 */
package com.calrorel.sdk.domain.tracking;

public enum TrackingEventType {

    IMPRESSION("impression"),
    CLICK("click"),


    AE_IMPRESSION("ae_impression"),
    AE_CLICK("ae_click");

    private String name;

    TrackingEventType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Scans every constant with a case-sensitive match on the key; unknown or null text returns
     * null instead of throwing.
     */
    public static TrackingEventType fromString(String text) {
        for (TrackingEventType trackingEventType : TrackingEventType.values()) {
            if (trackingEventType.getName().equals(text))
                return trackingEventType;
        }
        return null;
    }
}

package com.calrorel.sdk.client.api.settings;

/**
 * A targeting value of AdSettings; its value is what the request carries.
 */
public enum SexualOrientation {
    STRAIGHT("straight"),
    BISEXUAL("bisexual"),
    GAY("gay"),
    UNKNOWN("unknown");

    private final String value;

    SexualOrientation(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}

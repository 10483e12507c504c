package com.zenmerel.galtalin.ads.adsettings;

/**
 * Targeting value; getValue() is what goes into the request and to the networks.
 */
public enum XmSexualOrientation {
    STRAIGHT("straight"),
    GAY("gay"),
    BISEXUAL("bisexual");

    private final String value;

    XmSexualOrientation(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }
}

package com.zenmerel.galtalin.ads.adsettings;

/**
 * Targeting value; getValue() is what goes into the request and to the networks.
 */
public enum XmGender {
    MALE("male"),
    FEMALE("female");

    private final String value;

    XmGender(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }
}

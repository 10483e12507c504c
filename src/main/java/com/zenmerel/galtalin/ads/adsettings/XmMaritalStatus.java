package com.zenmerel.galtalin.ads.adsettings;

/**
 * Targeting value; getValue() is what goes into the request and to the networks.
 */
public enum XmMaritalStatus {
    MARRIED("married"),
    DIVORCED("divorced"),
    UNMARRIED("unmarried"),
    WIDOWED("widowed");

    private final String value;

    XmMaritalStatus(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }
}

package com.calrorel.sdk.client.api.settings;

/**
 * A targeting value of AdSettings; its value is what the request carries.
 */
public enum MaritalStatus {
    SINGLE("single"),
    MARRIED("married"),
    DIVORCED("divorced"),
    WIDOWED("widowed");

    private final String value;

    MaritalStatus(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}

package com.calrorel.sdk.client.api.settings;

/**
 * A targeting value of AdSettings; its value is what the request carries.
 */
public enum Gender {
    MALE("male"),
    FEMALE("female"),
    OTHER("other");

    private final String value;

    Gender(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}

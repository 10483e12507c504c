package com.calrorel.sdk.domain.enumeration;

/**
 * Whether the data is subject to COPPA. Sent in ad requests as its type: 1 or 0.
 */
public enum COPPARegulationsType {
    IS_SUBJECT(1),
    NOT_SUBJECT(0);

    private final int type;

    COPPARegulationsType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}

package com.calrorel.sdk.domain.enumeration;

/**
 * Whether GDPR applies to the user. Sent in ad requests as its type: 1 or 0.
 */
public enum GDPRApplicationType {
    APPLY(1),
    NOT_APPLY(0);

    private final int type;

    GDPRApplicationType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}

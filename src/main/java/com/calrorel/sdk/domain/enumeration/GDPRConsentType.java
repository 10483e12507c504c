package com.calrorel.sdk.domain.enumeration;

/**
 * The user's GDPR consent. Sent in ad requests as its type: 1 or 0.
 */
public enum GDPRConsentType {
    ACCEPTED(1),
    REJECTED(0);

    private final int type;

    GDPRConsentType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}

package com.calrorel.sdk.domain.enumeration;

/**
 * Where an ad comes from. The position is sent as the request's sourceType and matched against
 * the response's sourceType; SELF_SUPPLY_PLATFORM must stay second (its ordinal selects the
 * network endpoint).
 */
public enum AdSourceType {
    CROSS_PROMO_PLATFORM(0),
    SELF_SUPPLY_PLATFORM(1),
    VOKRAB(2),
    ADCOLONY(3);

    private final int position;

    AdSourceType(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}

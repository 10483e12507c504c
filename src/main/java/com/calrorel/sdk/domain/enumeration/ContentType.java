package com.calrorel.sdk.domain.enumeration;

/**
 * Content asked for by a full-screen ad; INTERSTITIAL must stay second (its ordinal selects the
 * static format).
 */
public enum ContentType {
    DEFAULT,
    INTERSTITIAL,
    VIDEO
}

package com.zenmerel.galtalin.ads.internal.utils;

/**
 * All the 3rd party event classes should be annotated with this annotation so that no proguard
 * optimization should happen on them. This is required in-order to prevent the entry method or
 * the ad related list should not get obfuscation or optimization by pro-guard.
 *
 * Note : This annotation may be needed for the classes which has set event or complete event
 * listeners implemented so that event listeners should not get obfuscation or optimization
 * by pro-guard optimization.
 */
public @interface ProguardTarget {
}

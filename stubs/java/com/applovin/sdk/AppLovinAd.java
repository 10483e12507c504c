/*
 * Stand-in for the AppLovin SDK (com.applovin.sdk): a loaded ad.
 */
package com.applovin.sdk;

public interface AppLovinAd {

    /** "REGULAR" for a display ad, "VIDEOA" for an incentivized one. */
    String getType();
}

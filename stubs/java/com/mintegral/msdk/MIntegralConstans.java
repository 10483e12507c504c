/*
 * Stand-in for the Mintegral SDK (com.mintegral.msdk): only the constant AirAds' bidding managers
 * use. Not the real SDK.
 */
package com.mintegral.msdk;

public class MIntegralConstans {
    public static final String PLACEMENT_ID = "placement_id";
}

/*
 * Stand-in for the IAB Open Measurement SDK as bundled in the Tappx SDK
 * (com.iab.omid.library.tappx): the library's entry point; it counts as active. Only what com.tappx.omid.OmidAdSessionTracker calls.
 */
package com.iab.omid.library.tappx;

public final class Omid {
    /** Whether the library is active. */
    public static boolean a() {
        return true;
    }
}

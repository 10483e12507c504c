/*
 * Stand-in for the IAB Open Measurement SDK as bundled in the Tappx SDK
 * (com.iab.omid.library.tappx): the kind of creative. Only what com.tappx.omid.OmidAdSessionTracker calls.
 */
package com.iab.omid.library.tappx.adsession;

public enum CreativeType {
    HTML_DISPLAY
}

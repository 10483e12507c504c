/*
 * Lists the six kinds of ad event that tracker URLs are grouped under.
 */
package com.zenmerel.galtalin.ads.internal.common;

public enum AdTrackerType {

    IMPRESSION,
    CLICK,
    BAD_AD,
    AN_REQ,
    VIDEO_COMPLETE,
    CLOSED
}

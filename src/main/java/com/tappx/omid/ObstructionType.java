package com.tappx.omid;

/**
 * Why a view lies over the ad.
 */
public enum ObstructionType {
    VIDEO_CONTROLS,
    CLOSE_BUTTON,
    NOT_VISIBLE,
    OTHER
}

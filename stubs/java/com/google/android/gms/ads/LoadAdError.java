/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads): an error while loading.
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    /** The ad unit id was missing or malformed. */
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}

/*
 * Stand-in for Facebook Audience Network (com.facebook.ads): an error code and message handed to
 * AdListener.onError.
 */
package com.facebook.ads;

public class AdError {

    public static final AdError INTERNAL_ERROR = new AdError(2001, "Internal error");

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}

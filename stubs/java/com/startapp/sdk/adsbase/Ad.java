/* Stand-in for the StartApp SDK (com.startapp.sdk.adsbase.Ad). */
package com.startapp.sdk.adsbase;

public class Ad {

    public enum AdType { INTERSTITIAL, REWARDED_VIDEO, VIDEO }

    String errorMessage;

    public String getErrorMessage() {
        return errorMessage;
    }
}

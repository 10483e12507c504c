/* Stand-in for the StartApp SDK (com.startapp.sdk.adsbase.SDKAdPreferences). */
package com.startapp.sdk.adsbase;

public class SDKAdPreferences {

    public enum Gender { MALE, FEMALE }
}

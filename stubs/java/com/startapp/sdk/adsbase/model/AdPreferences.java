/* Stand-in for the StartApp SDK (com.startapp.sdk.adsbase.model.AdPreferences): holds the targeting of one request. */
package com.startapp.sdk.adsbase.model;

import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.SDKAdPreferences;

/**
 * In this stub the values are only stored and never read, whereas the real SDK sends them with
 * each ad request.
 */
public class AdPreferences {

    private SDKAdPreferences.Gender gender;
    private int age;
    private double latitude;
    private double longitude;
    private boolean testMode;
    private String keywords;
    private Ad.AdType type;

    public AdPreferences setGender(SDKAdPreferences.Gender gender) {
        this.gender = gender;
        return this;
    }

    public AdPreferences setAge(int age) {
        this.age = age;
        return this;
    }

    public AdPreferences setLatitude(double latitude) {
        this.latitude = latitude;
        return this;
    }

    public AdPreferences setLongitude(double longitude) {
        this.longitude = longitude;
        return this;
    }

    public AdPreferences setTestMode(boolean testMode) {
        this.testMode = testMode;
        return this;
    }

    public AdPreferences setKeywords(String keywords) {
        this.keywords = keywords;
        return this;
    }

    public AdPreferences setType(Ad.AdType type) {
        this.type = type;
        return this;
    }
}

/*
 * Holds a location for ad settings as boxed latitude, longitude and accuracy values. The
 * constructor takes longitude before latitude, and accuracy is the only value that can be changed
 * after construction.
 */
package com.zenmerel.galtalin.ads.adsettings;

public class XmLocation {

    public Double latitude;
    public Double longitude;
    public Double accuracy;

    public XmLocation(Double longitude, Double latitude, double accuracy) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
    }

    public void setAccuracy(Double accuracy) {
        this.accuracy = accuracy;
    }

    public Double getAccuracy() {
        return accuracy;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }
}

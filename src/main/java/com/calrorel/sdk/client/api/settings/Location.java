package com.calrorel.sdk.client.api.settings;

/**
 * A Location represents a geographical location.
 */
public class Location {

    private Double latitude;
    private Double longitude;
    /**
     * The accuracy of the location.
     */
    private Double accuracy;

    /**
     * Constructor.
     *
     * @param longitude
     * @param latitude
     * @param accuracy
     */
    public Location(Double longitude, Double latitude, double accuracy) {
        // The constructor takes longitude before latitude, so callers must keep that order.
        this.latitude = latitude;
        this.longitude = longitude;
        // The primitive accuracy is boxed here, so it is non-null after construction. Only
        // setAccuracy can make it null.
        this.accuracy = accuracy;
    }

    /**
     * The accuracy of the location.
     *
     * @param accuracy
     */
    public void setAccuracy(Double accuracy) {
        this.accuracy = accuracy;
    }

    /**
     * The accuracy of the location.
     *
     * @return accuracy
     */
    public Double getAccuracy() {
        return this.accuracy;
    }

    /**
     * Latitude of the location.
     *
     * @return latitude
     */
    public Double getLatitude() {
        return this.latitude;
    }

    /**
     * Longitude of the location.
     *
     * @return longitude
     */
    public Double getLongitude() {
        return this.longitude;
    }

}

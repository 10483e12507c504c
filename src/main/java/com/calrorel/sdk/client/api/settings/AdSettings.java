package com.calrorel.sdk.client.api.settings;

import androidx.annotation.NonNull;

import com.calrorel.sdk.domain.enumeration.AdSourceType;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The AdSettings object holds ad request settings and targeting parameters.
 */
public final class AdSettings {

    private Location location;
    private boolean isTesting;
    private String[] testDevices;
    private Map<String, String> targetingParams;
    private Integer height;
    private Integer width;

    private AdSourceType adSourceType;

    private String appId;

    /**
     * Settings built this way have no targeting map, so getTargetingParams returns an empty
     * object.
     */
    public AdSettings(AdSourceType adSourceType) {
        this.adSourceType = adSourceType;
    }

    /**
     * Takes the builder's values; the targeting map is shared, not copied. The ad comes from the
     * cross-promo platform unless setAdSourceType says otherwise.
     */
    public AdSettings(Builder builder) {
        location = builder.location;
        isTesting = builder.isTesting;
        testDevices = builder.testDevices;
        targetingParams = builder.targetingParams;
        height = builder.height;
        width = builder.width;
        adSourceType = AdSourceType.CROSS_PROMO_PLATFORM;
    }

    /**
     * @return Location class object
     */
    public Location getLocation() {
        return location;
    }

    /**
     * @return isTesting value
     */
    public boolean isTesting() {
        return isTesting;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    /**
     * @return user parameters, area code, age, etc..
     */
    public JSONObject getTargetingParams() {

        // A null or empty map yields a new empty object, never null.
        if (targetingParams != null && targetingParams.size() != 0) {
            JSONObject object = new JSONObject();
            try {
                for (Map.Entry<String, String> entry : targetingParams.entrySet()) {
                    // Only "extra_params" is parsed as a nested JSON object, and all other values
                    // are put as plain strings.
                    if (entry.getKey().equals("extra_params")) {
                        object.put(entry.getKey(), new JSONObject(entry.getValue()));
                    } else {
                        object.put(entry.getKey(), entry.getValue());
                    }
                }
            } catch (JSONException e) {
            }
            // A JSONException ends the loop, and the entries put before it are still returned.
            // HashMap order decides which entries those are.
            return object;
        } else {
            return new JSONObject();
        }

    }

    public AdSourceType getAdSourceType() {
        return adSourceType;
    }

    public void setAdSourceType(AdSourceType adSourceType) {
        this.adSourceType = adSourceType;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * Every setter returns the builder, so calls can be chained before create().
     */
    public static class Builder {

        private Location location;
        private boolean isTesting;
        private String[] testDevices;
        /**
         * Targeting values are stored as strings under fixed keys, and a repeated setter
         * overwrites the earlier value.
         */
        private Map<String, String> targetingParams = new HashMap<>();
        private Integer height;
        private Integer width;

        /**
         * Adds location property to target ads.
         *
         * @param longitude
         * @param latitude
         * @param accuracy
         * @return {@link Builder}
         */
        public Builder setLocation(double longitude, double latitude, double accuracy) {
            // Longitude is passed first, matching the Location constructor's argument order.
            location = new Location(longitude, latitude, accuracy);
            return this;
        }

        /**
         * Sets value true to test advertisements.
         *
         * @param isTesting
         * @return {@link Builder}
         */
        public Builder setTesting(boolean isTesting) {
            this.isTesting = isTesting;
            return this;
        }

        /**
         * Adds array of test devices IDs.
         *
         * @param testDevices
         * @return {@link Builder}
         */
        public Builder setTestDevices(String[] testDevices) {
            this.testDevices = testDevices;
            return this;
        }

        /**
         * Adds age property to target ads.
         *
         * @param age age of the user
         * @return {@link Builder}
         */
        public Builder setAge(int age) {
            // The value is stored as its decimal string, for example 30 becomes "30".
            targetingParams.put("age", String.valueOf(age));
            return this;
        }

        /**
         * Adds gender property to target ads.
         *
         * @param gender {@link Gender}
         * @return {@link Builder}
         */
        public Builder setGender(@NonNull Gender gender) {
            targetingParams.put("gender", gender.getValue());
            return this;
        }

        /**
         * Sets the user's birthday property to target ads.
         *
         * @param year
         * @param month
         * @param day
         */
        public Builder setDateOfBirth(int year, int month, int day) {
            // The parts are not zero-padded, for example 1990, 7, 4 becomes "1990-7-4".
            targetingParams.put("dob", year + "-" + month + "-" + day);
            return this;
        }

        /**
         * Adds the area code property to target ads.
         *
         * @param areaCode area code
         * @return {@link Builder}
         */
        public Builder setAreaCode(@NonNull String areaCode) {
            targetingParams.put("area_code", areaCode);
            return this;
        }

        /**
         * Adds income property to target ads.
         *
         * @param income
         * @return {@link Builder}
         */
        public Builder setIncome(@NonNull int income) {
            // The value is stored as its decimal string, for example 50000 becomes "50000".
            targetingParams.put("income", String.valueOf(income));
            return this;
        }

        /**
         * Adds the education property to target ads.
         *
         * @param education
         * @return {@link Builder}
         */
        public Builder setEducation(@NonNull String education) {
            targetingParams.put("education", education);
            return this;
        }

        /**
         * Adds the marital status property to target ads.
         *
         * @param status {@link MaritalStatus}
         * @return {@link Builder}
         */
        public Builder setMartialStatus(@NonNull MaritalStatus status) {
            targetingParams.put("marital_status", status.getValue());
            return this;
        }

        /**
         * Adds the language property to target ads.
         *
         * @param language language of the user
         * @return {@link Builder}
         */
        public Builder setLanguage(@NonNull String language) {
            targetingParams.put("language", language);
            return this;
        }

        /**
         * Adds sexual orientation property to target ads.
         *
         * @param orientation {@link SexualOrientation}
         * @return {@link Builder}
         */
        public Builder setSexualOrientation(@NonNull SexualOrientation orientation) {
            targetingParams.put("sexual_orientation", orientation.getValue());
            return this;
        }

        /**
         * Adds the keywords property to target ads.
         *
         * @param keywords Any keywords detected
         * @return {@link Builder}
         */
        public Builder setKeyWords(@NonNull String keywords) {
            targetingParams.put("keywords", keywords);
            return this;
        }

        /**
         * Adds an advertisement height .
         *
         * @param height
         * @return {@link Builder}
         */
        public Builder setHeight(Integer height) {
            this.height = height;
            return this;
        }

        /**
         * Adds advertisement width .
         *
         * @param width
         * @return {@link Builder}
         */
        public Builder setWidth(Integer width) {
            this.width = width;
            return this;
        }

        /**
         * Adds additional properties
         *
         * @param params
         * @return {@link Builder}
         */
        public Builder setExtraParameterSet(@NonNull Map<String, String> params) {
            // An empty map leaves any earlier "extra_params" entry in place.
            if (params != null && params.size() > 0) {
                // The map is stored as JSON text, and getTargetingParams parses this key
                // back as a JSON object.
                targetingParams.put("extra_params", new JSONObject(params).toString());
            }
            return this;
        }

        /**
         * Creates {@link AdSettings} instance with the given parameters
         */
        public AdSettings create() {
            // Each call builds a new AdSettings from the builder's current values.
            return new AdSettings(this);
        }

    }

}

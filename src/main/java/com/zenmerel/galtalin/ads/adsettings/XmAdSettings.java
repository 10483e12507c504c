/*
 * Collects settings for an ad request: targeting values, an optional location, test devices and a
 * testing flag. Each targeting setter stores a string in targetingParams under its own key.
 * Calling a setter again for the same key replaces the earlier value. getTargetingParams turns
 * that map into a JSONObject, so setters must run before it for their values to appear. The
 * extra_params entry is the one value that comes out as a nested JSON object instead of a string.
 */
package com.zenmerel.galtalin.ads.adsettings;

import app.util.AdLogger;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class XmAdSettings {

    /**
     * Maps fixed request keys such as "age" or "dob" to string values. Every value is a string,
     * including numbers and extra_params, which is held as JSON text.
     */
    public Map<String, String> targetingParams = new HashMap<>();

    public XmLocation location;

    public String[] testDevices;

    public boolean testing;

    public XmAdSettings() {

    }

    public void setLocation(double longitude, double latitude, double accuracy) {
        location = new XmLocation(longitude, latitude, accuracy);
    }

    public void setTesting(boolean testing) {
        this.testing = testing;
    }

    public void setTestDevices(String[] testDevices) {
        this.testDevices = testDevices;
    }

    public String[] getDevices() {
        // Returns an empty array instead of null, so callers can loop over the result without a
        // null check.
        return testDevices == null ? new String[0] : testDevices;
    }

    public XmLocation getLocation() {
        return location;
    }

    public boolean isTesting() {
        return testing;
    }


    public void setAge(int age) {
        targetingParams.put("age", String.valueOf(age));
    }

    public void setGender(@NonNull XmGender xmGender) {
        targetingParams.put("gender", xmGender.getValue());
    }

    public void setDateOfBirth(int year, int month, int day) {
        // Month and day are not zero-padded, so setDateOfBirth(1990, 3, 7) stores "1990-3-7".
        targetingParams.put("dob", year + "-" + month + "-" + day);
    }

    public void setAreaCode(@NonNull String areaCode) {
        targetingParams.put("area_code", areaCode);
    }

    public void setIncome(@NonNull int income) {
        targetingParams.put("income", String.valueOf(income));
    }

    public void setEducation(@NonNull String educationLevel) {
        targetingParams.put("education", educationLevel);
    }

    public void setMartialStatus(@NonNull XmMaritalStatus maritalStatus) {
        targetingParams.put("marital_status", maritalStatus.getValue());
    }

    public void setLanguage(@NonNull String language) {
        targetingParams.put("language", language);
    }

    public void setSexualOrientation(@NonNull XmSexualOrientation sexualOrientation) {
        targetingParams.put("sexual_orientation", sexualOrientation.getValue());
    }

    public void setKeyWords(@NonNull String keywords) {
        targetingParams.put("keywords", keywords);
    }

    /**
     * A null or empty map leaves any earlier extra_params entry in place. The map is kept as JSON
     * text and parsed again in getTargetingParams.
     */
    public void setExtraParameterSet(@NonNull Map<String, String> map) {
        if (map != null && map.size() > 0) {
            targetingParams.put("extra_params", new JSONObject(map).toString());
        }
    }

    /**
     * Builds a new object on each call, so changing the result does not change these settings. If
     * a JSONException is caught, it is logged and the entries put before the failure are returned.
     */
    public JSONObject getTargetingParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            // targetingParams is public and can be reassigned, so null is handled here and treated
            // like an empty map.
            if (targetingParams == null || targetingParams.size() == 0) {
                return new JSONObject();
            }
            for (Map.Entry<String, String> entry : targetingParams.entrySet()) {
                // extra_params was stored as JSON text by setExtraParameterSet and is parsed back
                // here. A map {k=v} therefore comes out as "extra_params":{"k":"v"} rather than as
                // an escaped string.
                if (entry.getKey().equals("extra_params")) {
                    JSONObject extraJOBJ = new JSONObject(entry.getValue());
                    jsonObject.put(entry.getKey(), extraJOBJ);
                } else {
                    jsonObject.put(entry.getKey(), entry.getValue());
                }
            }
        } catch (JSONException e) {
            AdLogger.logError("AdSetting json formatting error ::", e);
        }
        return jsonObject;
    }
}

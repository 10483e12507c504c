/*
 * Holds the publisher ID and the app ID, each set through its own setter, and turns the pair into
 * a JSON object for an ad request.
 */
package com.zenmerel.galtalin.ads.internal.common.request;

import app.util.AdLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class PublisherDetails {

    private String mPublisherId;
    private String mAppId;

    public String getPublisherId() {
        return mPublisherId;
    }

    public String getAppId() {
        return mAppId;
    }

    public void setPublisherId(String publisherId) {
        mPublisherId = publisherId;
    }

    public void setAppId(String appId) {
        mAppId = appId;
    }

    /**
     * Builds an object with keys "pubId" and "appId", and org.json leaves out a key whose value is
     * null. If put throws, the error is logged and null is returned.
     */
    public JSONObject toJson() {
        JSONObject jsObject = new JSONObject();
        try {
            jsObject.put("pubId", mPublisherId).
                    put("appId", mAppId);
            return jsObject;
        } catch (JSONException e) {
            AdLogger.logError("AdRequest - PublisherDetails json formatting error ::", e);
        }
        return null;
    }
}

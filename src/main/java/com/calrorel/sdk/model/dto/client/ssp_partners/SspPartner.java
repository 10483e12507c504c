/*
 * Gson data object for a partner entry. The name arrives under "adNetworkName", params stays as a
 * Gson JsonObject tree, and content is kept as a raw string that can be parsed on demand into an
 * org.json JSONObject.
 */
package com.calrorel.sdk.model.dto.client.ssp_partners;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class SspPartner {

    @SerializedName("adNetworkName")
    @Expose
    private String partnerName;

    @SerializedName("params")
    @Expose
    private JsonObject params;

    @SerializedName("content")
    @Expose
    private String content;

    /**
     * content is left unset here and is filled only by Gson or by setContent.
     */
    public SspPartner(String partnerName, JsonObject params) {
        this.partnerName = partnerName;
        this.params = params;
    }

    public String getPartnerName() {
        return partnerName;
    }

    public void setPartnerName(String partnerName) {
        this.partnerName = partnerName;
    }

    public JsonObject getParams() {
        return params;
    }

    public void setParams(JsonObject params) {
        this.params = params;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Parses the stored string again on every call, and malformed text raises JSONException.
     */
    public JSONObject getContentAsJson() throws JSONException {
        return new JSONObject(content);
    }
}

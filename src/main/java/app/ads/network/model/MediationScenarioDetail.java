/*
 * One per-format entry of a mediation scenario, built directly from its JSON object.
 * MediationScenarios creates one for each element of mediationScenarioDetails and looks them up by
 * format.
 */
package app.ads.network.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import app.ads.banner.AdFormat2;

public class MediationScenarioDetail implements Serializable {

    public String id;
    public String adNetworkAppId;
    public String adUnitId;
    public AdFormat2 adFormat;

    /**
     * id, ad_network_app_id, ad_unit_id and ad_format are all required. A missing one throws
     * JSONException, which makes the enclosing MediationScenarios fail too.
     */
    public  MediationScenarioDetail(JSONObject mediationDetail) throws JSONException {
        id = mediationDetail.getString("id");
        adNetworkAppId = mediationDetail.getString("ad_network_app_id");
        adUnitId = mediationDetail.getString("ad_unit_id");
        // "ad_format" must match an AdFormat2 constant name exactly, including case. Otherwise
        // valueOf throws IllegalArgumentException.
        adFormat = AdFormat2.valueOf(mediationDetail.getString("ad_format"));

    }

    public String getAdNetworkAppId() {
        return adNetworkAppId;
    }

    public String getAdUnitId() {
        return  adUnitId;
    }
    public AdFormat2 getAdFormat() {
        return  adFormat;
    }

    @Override
    public String toString() {
        // Puts one field on each line, so the parent's toString shows every detail readably.
        String outputStr ="";
        outputStr += "id: " + id +"\n";
        outputStr += "adNetworkAppId: " + adNetworkAppId +"\n";
        outputStr += "adUnitId: " + adUnitId +"\n";
        outputStr += "adFormat: " + adFormat +"\n";
        return outputStr;
    }
}

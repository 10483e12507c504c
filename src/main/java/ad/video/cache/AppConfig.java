/*
 * Copies the creative's settings out of the JSON once, in the constructor, into final fields that
 * the getters return unchanged.
 */
package ad.video.cache;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * A creative's conversion and click settings, read from its "appConfig" object under the keys that
 * TrackingManager2 sends on to the page. Missing keys read as "".
 */
public class AppConfig implements Serializable {
    public final String conversionTraceMode;
    public final String ctidQueryName;
    public final String amidQueryName;
    public final String adidQueryName;
    public final String cbQueryName;
    public final String hzidQueryName;
    public final String shzi;
    public final String campaignId;
    public final String adMediaId;
    public final String ec;
    public final String clickMode;
    public final String packageId;
    public final String[] trackedHosts;

    public AppConfig(JSONObject json) {
        // optString gives "" for a missing key and turns non-string values into text, e.g. a
        // number 3 becomes "3".
        conversionTraceMode = json.optString("conversion_trace_mode");
        ctidQueryName = json.optString("ct_ctid_query_name");
        amidQueryName = json.optString("ct_amid_query_name");
        adidQueryName = json.optString("ct_adid_query_name");
        cbQueryName = json.optString("ct_cb_query_name");
        hzidQueryName = json.optString("ct_hzid_query_name");
        shzi = json.optString("shzi");
        campaignId = json.optString("campaign_id");
        adMediaId = json.optString("ad_media_id");
        ec = json.optString("ec");
        clickMode = json.optString("click_mode");
        packageId = json.optString("package_id");
        JSONArray hosts = json.optJSONArray("tracked_hosts");
        // A missing or non-array "tracked_hosts" gives a zero-length array, so the loop does not
        // run and the null hosts is never touched.
        trackedHosts = new String[hosts == null ? 0 : hosts.length()];
        for (int i = 0; i < trackedHosts.length; i++) {
            // Each element is turned into a string, so ["a.com", 5] gives "a.com" and "5".
            trackedHosts[i] = hosts.optString(i);
        }
    }

    public String getConversionTraceMode() { return conversionTraceMode; }

    public String getCtidQueryName() { return ctidQueryName; }

    public String getAmidQueryName() { return amidQueryName; }

    public String getAdidQueryName() { return adidQueryName; }

    public String getCbQueryName() { return cbQueryName; }

    public String getHzidQueryName() { return hzidQueryName; }

    public String getShzi() { return shzi; }

    public String getCampaignId() { return campaignId; }

    public String getAdMediaId() { return adMediaId; }

    public String getEc() { return ec; }

    public String getClickMode() { return clickMode; }

    public String getPackageId() { return packageId; }

    /**
     * The getter hands out the field's own array, so writing into the result changes this config.
     */
    public String[] getTrackedHosts() { return trackedHosts; }
}

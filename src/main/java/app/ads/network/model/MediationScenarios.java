/*
 * Mediation scenario for one ad network, parsed from the mediationScenarios object of the init
 * reply. The constructor reads the header fields and builds a MediationScenarioDetail for each
 * array element, and callers then pick the detail for an ad format with findDetailByFormat.
 */
package app.ads.network.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ads.banner.AdFormat2;

public class MediationScenarios implements Serializable {
    public String id;
    public String appId;
    public String networkName;
    public Boolean enabled;
    public List<MediationScenarioDetail> details;

    /**
     * All or nothing: a missing header key, a missing adNetwork name, or any detail that fails
     * leaves no object, and the exception goes to the caller.
     */
    public MediationScenarios(JSONObject mediationScenariosItem) throws JSONException {
        id = mediationScenariosItem.getString("id");
        appId = mediationScenariosItem.getString("appId");
        networkName = mediationScenariosItem.getJSONObject("adNetwork").getString("name");
        enabled = mediationScenariosItem.getBoolean("enabled");

        details = new ArrayList<>();

        JSONArray mediationScenarioDetailJSONArray = mediationScenariosItem.getJSONArray("mediationScenarioDetails");
        for(int i=0;i<mediationScenarioDetailJSONArray.length();i++) {
            JSONObject detailJSONObject = mediationScenarioDetailJSONArray.getJSONObject(i);
            details.add(new MediationScenarioDetail(detailJSONObject));
        }
    }


    public Boolean getEnabled() {
        return enabled;
    }

    public String getNetworkName() {
        return networkName;
    }

    /**
     * Scans the details in server order. With duplicate formats the first match wins, and null is
     * returned when nothing matches.
     */
    public MediationScenarioDetail findDetailByFormat(AdFormat2 adFormat)
    {
        for(MediationScenarioDetail detail:details)
            if(detail.getAdFormat() == adFormat)
                return detail;
        return null;

    }

    @Override
    public String toString() {
        String outputStr ="";
        outputStr += "id: " + id +"\n";
        outputStr += "appId: " + appId +"\n";
        outputStr += "networkName: " + networkName +"\n";
        outputStr += "isEnabled: " + enabled +"\n";
        // Uses the list's own toString, which joins the multi-line text of each detail.
        outputStr += "items: " + details +"\n";

        return outputStr;
    }
}

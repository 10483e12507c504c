package ad.video.cache;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One campaign of a zone and its creatives. The session values are copied in when its creative
 * is prepared.
 */
public class AdCampaign implements Serializable {
    public String userId;
    public int sessionId;
    public String viewLogUrl;
    public String logClickUrl;
    public final ArrayList<AdCreative> creatives = new ArrayList<>();

    public AdCampaign(JSONObject json, int index) throws JSONException {
        int campaignId = json.optInt("campaignId");
        JSONArray list = json.getJSONArray("creatives");
        for (int i = 0; i < list.length(); i++) {
            AdCreative creative = new AdCreative(campaignId, index);
            creative.parse(list.getJSONObject(i));
            creatives.add(creative);
        }
    }

    /**
     * The creative to show: the first one, or null when the campaign has none.
     */
    public AdCreative nextCreative() {
        return creatives.isEmpty() ? null : creatives.get(0);
    }
}

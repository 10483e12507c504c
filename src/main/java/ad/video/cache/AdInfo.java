package ad.video.cache;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

/**
 * One zone (keyed by its eid) with its display settings and campaigns. nextCampaign moves on to
 * the campaign to prepare and show next; currentCampaign is the one last moved to.
 */
public class AdInfo implements Serializable, AdConfig2 {
    public String zoneId;
    public int id;
    public int skippableAfterSec;
    public boolean skipAllowed;
    public boolean defaultMute;
    /** Null when the zone came without a "campaigns" list. */
    public ArrayList<AdCampaign> campaignList;
    public int position = -1;

    public AdInfo(JSONObject json) throws JSONException {
        zoneId = json.getString("zoneEid");
        id = json.optInt("zoneId");
        skippableAfterSec = json.optInt("skippableAfterSec");
        skipAllowed = json.optBoolean("allowedSkip");
        defaultMute = json.optBoolean("defaultMute");
        JSONArray list = json.optJSONArray("campaigns");
        if (list != null) {
            campaignList = new ArrayList<>();
            for (int i = 0; i < list.length(); i++) {
                campaignList.add(new AdCampaign(list.getJSONObject(i), i));
            }
        }
    }

    public Iterable<AdCampaign> getCampaigns() {
        return campaignList == null ? Collections.<AdCampaign>emptyList() : campaignList;
    }

    public AdCampaign getCampaign(int index) {
        if (campaignList == null || index < 0 || index >= campaignList.size()) {
            return null;
        }
        return campaignList.get(index);
    }

    public AdCampaign nextCampaign() {
        if (campaignList == null || campaignList.isEmpty()) {
            return null;
        }
        position = (position + 1) % campaignList.size();
        return campaignList.get(position);
    }

    public AdCampaign currentCampaign() {
        return getCampaign(position);
    }

    /**
     * Ready when the current campaign's creative has its files in the cache.
     */
    public boolean isReady() {
        AdCampaign campaign = currentCampaign();
        AdCreative creative = campaign == null ? null : campaign.nextCreative();
        return creative != null && creative.state == AdCreative.CreativeState.Prepared
                && creative.cachedFile(creative.cacheKey) != null;
    }

    public int getZoneId() {
        return id;
    }

    public int getSkippableAfterSec() {
        return skippableAfterSec;
    }

    public boolean isSkipAllowed() {
        return skipAllowed;
    }

    public String getZoneEid() {
        return zoneId;
    }

    public boolean isDefaultMute() {
        return defaultMute;
    }
}

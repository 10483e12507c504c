package ad.video.cache;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One zone configuration as the server sends it: the zone shown by default (zoneId), the ad
 * deliver test tag, the cache limit in MB (timeout), the session settings and the zones it
 * serves, keyed by zone eid.
 */
public class ZoneData {
    public String zoneId;
    public String tag;
    public int timeout;
    public SessionImpl session;
    public final Map<String, AdInfo> zones = new LinkedHashMap<>();

    public ZoneData(JSONObject json) throws JSONException {
        zoneId = json.getString("zoneEid");
        tag = json.optString("tag", "null");
        timeout = json.optInt("timeout");
        session = new SessionImpl(json.optJSONObject("session") == null ? new JSONObject() : json.getJSONObject("session"));
        JSONArray list = json.getJSONArray("zones");
        for (int i = 0; i < list.length(); i++) {
            AdInfo ad = new AdInfo(list.getJSONObject(i));
            zones.put(ad.zoneId, ad);
        }
    }
}

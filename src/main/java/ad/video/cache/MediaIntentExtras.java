package ad.video.cache;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * What an ad activity gets under the "media" extra besides the zone and the creative; it is the
 * ad's AdDataSource: its title is the ad deliver test tag.
 */
public class MediaIntentExtras implements Serializable, AdDataSource {
    public final AdInfo adInfo;
    public final SessionImpl session;
    public final String zoneId;
    public final String tag;

    public MediaIntentExtras(AdInfo adInfo, SessionImpl session, String zoneId, String tag) {
        this.adInfo = adInfo;
        this.session = session;
        this.zoneId = zoneId;
        this.tag = tag;
    }

    public AdState getAdState() {
        return null;
    }

    public String getTitle() {
        return tag;
    }

    public JSONObject getInfo() {
        JSONObject info = new JSONObject();
        try {
            info.put("zoneEid", adInfo.zoneId);
        } catch (JSONException e) {
            AdLog.logThrowable(e);
        }
        return info;
    }

    public SessionImpl getSettings() {
        return session;
    }

    public SessionImpl getSession() {
        return session;
    }

    public String getMedia() {
        return zoneId;
    }
}

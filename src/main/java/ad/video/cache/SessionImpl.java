package ad.video.cache;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A zone's "session" settings, under the names the engine reads them by: userId is the URL view
 * logs are posted to, sessionId the send interval in seconds (also used as the view-log retention
 * in minutes), timeout the zone polling period in seconds.
 */
public class SessionImpl implements Serializable {
    public String userId;
    public int sessionId;
    public int timeout;
    public String viewLogUrl;
    public String logClickUrl;

    public SessionImpl(JSONObject json) {
        userId = json.optString("userId");
        sessionId = json.optInt("sessionId");
        timeout = json.optInt("timeout");
        viewLogUrl = json.optString("viewLogUrl");
        logClickUrl = json.optString("logClickUrl");
    }

    public int getSessionId() {
        return sessionId;
    }

    public String getLogClickUrl() {
        return logClickUrl;
    }

    /**
     * The view-log retention in minutes, the same value AdWebView2 reads through getSessionId.
     */
    public int getViewLogUrl() {
        return sessionId;
    }
}

package a.e.a.g.f.h.l;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The status and body of each answered request, by request id.
 */
public final class StatsCollector {
    public static final StatsCollector instance = new StatsCollector();

    public final Map<String, JSONObject> records = new LinkedHashMap<String, JSONObject>();

    public static StatsCollector getInstance() {
        return instance;
    }

    public synchronized void record(String id, int status, String body, long time) {
        try {
            records.put(id, new JSONObject().put("status", status).put("body", body).put("time", time));
        } catch (JSONException e) {
            // put only throws for non-finite numbers
        }
    }
}

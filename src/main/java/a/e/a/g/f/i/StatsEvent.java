/*
 * The setters each store one value in the builder's params map, and send serializes that whole map
 * as JSON. The setters may be called in any order, and a later call overwrites the same key.
 */
package a.e.a.g.f.i;

import a.e.a.g.e.EventBuilder;

import net.fendalix.ReportTask;

import org.json.JSONObject;

/**
 * A timing event of one API call, sent as JSON through a ReportTask (which posts it
 * asynchronously).
 */
public class StatsEvent {
    public final EventBuilder builder;

    public StatsEvent(EventBuilder builder) {
        this.builder = builder;
    }

    public void setApiName(String apiName) {
        builder.params.put("api", apiName);
    }

    public void setType(int type) {
        builder.params.put("type", type);
    }

    public void setDuration(String duration) {
        builder.params.put("duration", duration);
    }

    public void setStatusCode(int statusCode) {
        builder.params.put("status", statusCode);
    }

    public void setNetworkCode(int networkCode) {
        builder.params.put("network", networkCode);
    }

    public void send() {
        // The "api" entry is also passed as the first argument, and it becomes the text "null"
        // when setApiName was never called. run() is invoked on the calling thread.
        new ReportTask(String.valueOf(builder.params.get("api")), new JSONObject(builder.params).toString()).run();
    }
}

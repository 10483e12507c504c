/*
 * Base listener that records request statistics: onStart stamps the start time, recordElapsed
 * builds a stats event carrying the elapsed time, and finishRecording sets the status and sends
 * it. onResponse separately records the response's status field keyed by session, path, name and
 * attempt. The other callbacks do nothing, leaving subclasses to override them.
 */
package net.rentarex;

import a.e.a.g.b.SdkContext;
import a.e.a.g.e.EventBuilder;
import a.e.a.g.f.h.l.StatsCollector;
import a.e.a.g.f.i.StatsEvent;
import a.e.a.g.g.Logger2;

import org.json.JSONObject;

/**
 * Request state changed listener.
 */
public class StatsListener<T> implements Listener<T> {
    public long startTime;
    public String apiName = "";
    public String apiPath = "";
    public int attempt = 0;
    public StatsEvent stats = null;

    @Override
    public void onStart() {
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onProgress(long value, long value2) {

    }


    @Override
    public void onResponse(Response2<T> response) {
        try {
            // Example: session abc, path p, name n and attempt 2 give abc_p_n_2; with the default
            // fields it is abc___0.
            String requestId = SdkContext.getInstance().getSessionId() + "_" + apiPath + "_" + apiName + "_" + attempt;
            // optInt yields 0 when status is absent; a null result or one of another type records
            // nothing.
            if ((response.result instanceof JSONObject)) {
                int status = ((JSONObject) response.result).optInt("status");
                String responseStr = ((JSONObject) response.result).toString();
                StatsCollector.getInstance().record(requestId, status, responseStr, System.currentTimeMillis());
            }

            if ((response.result instanceof String)) {
                // A string that is not JSON throws here; the catch logs it and nothing is
                // recorded.
                int status = new JSONObject((String) response.result).optInt("status");
                String responseStr = (String) response.result;
                StatsCollector.getInstance().record(requestId, status, responseStr, System.currentTimeMillis());
            }
        } catch (Exception ex) {
            Logger2.error("Listener", ex.getMessage());
        }
    }

    @Override
    public void onError(ResponseError responseError) {
    }

    public final void recordElapsed(long timestamp) {
        EventBuilder builder = new EventBuilder();
        stats = new StatsEvent(builder);
        stats.setApiName(this.apiName);

        this.stats.setType(1);
        // Duration is the given timestamp minus startTime as a decimal string, so onStart must run
        // first or it is measured from 0.
        this.stats.setDuration("" + (timestamp - this.startTime));
    }

    public final void finishRecording(int status) {
        // Without a prior recordElapsed, stats is null and nothing is sent; setNetworkCode is
        // skipped the same way.
        if (this.stats != null) {
            this.stats.setStatusCode(status);
            this.stats.send();
        }

    }

    public final void setNetworkCode(int code) {
        if (this.stats != null) {
            this.stats.setNetworkCode(code);
        }
    }
    public final void reset() {

    }
}

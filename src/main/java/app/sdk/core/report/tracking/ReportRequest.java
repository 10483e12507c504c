/*
 * Sends one tracking url through the shared RequestQueue and reports to an optional
 * ReportCallback. The callback hears onStart before the request is queued, then onSuccess with the
 * response text or onFailure with "error " and the code. The anonymous listener reads needLog and
 * listener when the answer arrives, so both should be set before send.
 */
package app.sdk.core.report.tracking;

import a.e.a.g.g.Logger2;

import android.content.Context;

import net.rentarex.DefaultRetryPolicy;
import net.rentarex.RequestQueue;
import net.rentarex.Response2;
import net.rentarex.ResponseError;
import net.rentarex.StatsListener;
import net.rentarex.StringRequest;

/**
 * Sends one tracking url through the request queue; the listener hears the answer on the main
 * thread.
 */
public class ReportRequest {
    public final Context context;
    public final String event;
    public final String url;
    public boolean needLog;
    public ReportCallback listener;

    public ReportRequest(Context context, String event, String url) {
        this.context = context;
        this.event = event;
        this.url = url;
    }

    public void setNeedLog(boolean needLog) {
        this.needLog = needLog;
    }

    public void setListener(ReportCallback listener) {
        this.listener = listener;
    }

    /**
     * A GET, or a POST when post is set, with the given timeout.
     */
    public void send(int maxRetries, int timeoutMs, boolean post) {
        // onStart runs on the caller's thread before the request exists, so it comes before any
        // answer.
        if (listener != null) {
            listener.onStart();
        }
        // The method is 1 for POST and 0 for GET. The third argument, which carries the body in
        // RequestClient, is null here.
        StringRequest request = new StringRequest(post ? 1 : 0, url, null, new StatsListener<String>() {
            @Override
            public void onResponse(Response2<String> response) {
                // needLog only adds a debug line naming the event and url; it does not change what
                // the callback receives.
                if (needLog) {
                    Logger2.debug("ReportRequest", event + " reported " + url);
                }
                if (listener != null) {
                    listener.onSuccess(response.result);
                }
            }

            @Override
            public void onError(ResponseError responseError) {
                if (listener != null) {
                    listener.onFailure("error " + responseError.code);
                }
            }
        });
        // DefaultRetryPolicy takes the timeout first and the retry count second, the reverse of
        // send's parameter order.
        request.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, maxRetries));
        RequestQueue.getInstance().addRequest(request);
    }
}

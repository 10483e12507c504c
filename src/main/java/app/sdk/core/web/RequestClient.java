/*
 * Queues a text request on the shared RequestQueue and forwards its outcome to a TextCallback. On
 * success the callback gets the response text, and on failure "error " followed by the code. The
 * stored context is not used by request.
 */
package app.sdk.core.web;

import android.content.Context;

import net.rentarex.RequestQueue;
import net.rentarex.Response2;
import net.rentarex.ResponseError;
import net.rentarex.StatsListener;
import net.rentarex.StringRequest;

import network.request.text.TextCallback;

/**
 * Fetches text through the request queue; the callback runs on the main thread.
 */
public class RequestClient {
    public final Context context;

    public RequestClient(Context context) {
        this.context = context;
    }

    public void request(int method, String url, Object body, final TextCallback callback) {
        // A non-null body is sent as its String.valueOf text, and null sends none. The callback is
        // called with no null check, so it must be non-null.
        RequestQueue.getInstance().addRequest(new StringRequest(method, url, body == null ? null : String.valueOf(body), new StatsListener<String>() {
            @Override
            public void onResponse(Response2<String> response) {
                callback.onSuccess(response.result);
            }

            @Override
            public void onError(ResponseError responseError) {
                callback.onFailure("error " + responseError.code);
            }
        }));
    }
}

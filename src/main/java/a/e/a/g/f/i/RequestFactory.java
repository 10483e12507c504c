package a.e.a.g.f.i;

import a.e.a.g.b.SdkContext;
import a.e.a.g.f.h.n.Payload;
import a.e.a.g.f.h.n.Transport;

import android.content.Context;

import net.rentarex.RequestQueue;
import net.rentarex.Response2;
import net.rentarex.ResponseError;
import net.rentarex.StatsListener;
import net.rentarex.StringRequest;

/**
 * Builds report payloads and posts them through the request queue.
 */
public final class RequestFactory {

    /**
     * The page url, the body, the app's package and the session id.
     */
    public static Payload createPayload(String url, Context context, String body) {
        Payload payload = new Payload();
        payload.fields.put("url", url);
        payload.fields.put("data", body);
        payload.fields.put("package", context.getPackageName());
        payload.fields.put("session", SdkContext.getInstance().getSessionId());
        return payload;
    }

    public interface ResponseCallback {
        void onSuccess(String response);

        void onFailure(String error);
    }

    /**
     * The payload goes as a form body, so the request is a POST. The callback runs on the main
     * thread.
     */
    public static final class HttpTransport implements Transport {
        public final Context context;

        public HttpTransport(Context context) {
            this.context = context;
        }

        @Override
        public void post(int method, String url, Payload payload, final ResponseCallback callback) {
            RequestQueue.getInstance().addRequest(new StringRequest(method, url, payload.encode(), new StatsListener<String>() {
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
}

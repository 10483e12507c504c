package net.rentarex;

import a.e.a.g.f.h.j.NetworkResponse;
import a.e.a.g.f.h.l.HttpHeaders;
import a.e.a.g.g.Logger2;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request for JSON from a given URL.
 */
public class JsonObjectRequest extends BodyRequest<JSONObject> {

    public static final String TAG4 = "k";

    /**
     * Creates a new request.
     *
     * @param method        the HTTP method to use
     * @param url           URL to fetch the JSON at
     * @param body          A {@link String} of the body
     * @param listener      Listener to receive the JSON response
     */
    public JsonObjectRequest(int method, String url, String body, Listener<JSONObject> listener) {
        super(method, url, body, listener);
    }

    @Override
    public final Response2<JSONObject> parseResponse(NetworkResponse response) {
        String json = null;
        try {
            json = new String(response.data, HttpHeaders.getCharset(response.headers));
            // Any body that is not a single JSON object, such as an array or plain text, throws
            // JSONException and ends as error code 8.
            return Response2.success(new JSONObject(json), response);
        } catch (UnsupportedEncodingException e) {
            Logger2.error(TAG4, e.getMessage());
            // A charset failure and a parse failure share code 8, so the log line is the only way
            // to distinguish them.
            return Response2.failure(new ResponseError(8, response));
        } catch (JSONException je) {
            Logger2.error(TAG4, je.getMessage());
            return Response2.failure(new ResponseError(8, response));
        }
    }

}

package net.rentarex;

import a.e.a.g.f.h.j.NetworkResponse;
import a.e.a.g.f.h.l.HttpHeaders;
import a.e.a.g.g.Logger2;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A request for Array from a given URL.
 */
public class JsonArrayRequest extends BodyRequest<JSONArray> {

    public static final String TAG3 = "j";

    /**
     * Creates a new request.
     *
     * @param method        the HTTP method to use
     * @param url           URL to fetch the JSON at
     * @param body          A {@link String} of the body
     * @param listener      Listener to receive the JSON response
     */
    public JsonArrayRequest(int method, String url, String body, Listener<JSONArray> listener) {
        super(method, url, body, listener);
    }

    @Override
    public final Response2<JSONArray> parseResponse(NetworkResponse response) {
        String json = null;
        try {
            // The charset comes from the response headers via HttpHeaders.getCharset. An unknown
            // charset name raises UnsupportedEncodingException.
            json = new String(response.data, HttpHeaders.getCharset(response.headers));
            return Response2.success(new JSONArray(json), response);
        } catch (UnsupportedEncodingException e) {
            Logger2.error(TAG3, e.getMessage());
            // Both a charset failure and a JSON parse failure become error code 8, so listeners
            // cannot tell them apart by code alone.
            return Response2.failure(new ResponseError(8, response));
        } catch (JSONException je) {
            Logger2.error(TAG3, je.getMessage());
            return Response2.failure(new ResponseError(8, response));
        }
    }

}

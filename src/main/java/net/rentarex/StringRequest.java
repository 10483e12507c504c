package net.rentarex;

import a.e.a.g.f.h.j.NetworkResponse;
import a.e.a.g.f.h.l.HttpHeaders;
import a.e.a.g.g.Logger2;

import java.io.UnsupportedEncodingException;

/**
 * A request for String from a given URL.
 */
public class StringRequest extends Request2<String> {

    public static final String TAG5 = "m";
    public String body;

    /**
     * Creates a new request.
     *
     * @param method        the HTTP method to use
     * @param url           URL to fetch the String at
     * @param body          A {@link String} of the body
     * @param listener      Listener to receive the String response
     */
    public StringRequest(int method, String url, String body, Listener<String> listener) {
        super(method, url, listener);
        this.body = body;
    }

    @Override
    public final byte[] getBody() {
        byte[] result = null;
        try {
            // A null body gives null bytes. UTF-8 is always supported, so the empty catch is never
            // reached.
            result = body == null ? null : body.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
        }
        return result;
    }
    @Override
    public final Response2<String> parseResponse(NetworkResponse response) {
        String json = null;
        try {
            // The text is delivered unparsed, so any text, even an empty body, succeeds.
            // StatsListener later parses it as JSON only to read the status field.
            json = new String(response.data, HttpHeaders.getCharset(response.headers));
            return Response2.success(json, response);
        } catch (UnsupportedEncodingException e) {
            Logger2.error(TAG5, e.getMessage());
            // Only an unsupported charset in the headers leads here, yielding error code 8.
            return Response2.failure(new ResponseError(8, response));
        }
    }

}

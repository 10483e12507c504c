/*
 * Adds a fixed string body to a request and hands it out as UTF-8 bytes when the body is
 * requested.
 */
package net.rentarex;

import java.io.UnsupportedEncodingException;

/**
 * A base class for Request with a body.
 */
public abstract class BodyRequest<T> extends Request2<T> {

    public final String body;

    static {
        BodyRequest.class.getSimpleName();
    }

    public BodyRequest(int method, String url, String body, Listener<T> listener) {
        super(method, url, listener);
        this.body = body;
    }

    @Override
    public final byte[] getBody() {
        byte[] result = null;
        try {
            // A null body yields null; Java always supports UTF-8, so the empty catch is not
            // reached in practice.
            result = body == null ? null : body.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
        }
        return result;
    }
}

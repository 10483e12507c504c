/*
 * Holds either a parsed result together with the network response it came from, or an error.
 * Instances come only from the two factories: success leaves error null, and failure leaves both
 * result and networkResponse null.
 */
package net.rentarex;

import a.e.a.g.f.h.j.NetworkResponse;

/**
 * A parsed result or the error that replaced it.
 */
public class Response2<T> {
    public final T result;
    public final ResponseError error;
    public final NetworkResponse networkResponse;

    private Response2(T result, ResponseError error, NetworkResponse networkResponse) {
        this.result = result;
        this.error = error;
        this.networkResponse = networkResponse;
    }

    public static <T> Response2<T> success(T result, NetworkResponse response) {
        return new Response2<T>(result, null, response);
    }

    public static <T> Response2<T> failure(ResponseError error) {
        return new Response2<T>(null, error, null);
    }
}

package net.rentarex;

import a.e.a.g.f.h.j.NetworkResponse;

/**
 * An error delivered to a {@link Listener#onError(ResponseError)}.
 */
public final class ResponseError extends Exception {

    /**
     * Error code.
     */
    public int code;

    /**
     * The response argument is not stored; only the code is kept.
     */
    public ResponseError(int code, NetworkResponse response) {
        this.code = code;
    }
}

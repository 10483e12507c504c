package net.rentarex;

import a.e.a.g.f.h.j.HttpResponse;
import a.e.a.g.f.h.j.NetworkResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Base of every request the queue runs: method 0 is GET, 1 is POST. The listener hears about
 * start, progress, the response or error, cancel and finish on the delivery thread.
 */
public abstract class Request2<T> {
    public final int method;
    public final String url;
    public Listener<T> listener;
    public RetryPolicy retryPolicy = new DefaultRetryPolicy();
    public volatile boolean canceled;

    public Request2(int method, String url, Listener<T> listener) {
        this.method = method;
        this.url = url;
        this.listener = listener;
    }

    public Request2(int method, String url) {
        this(method, url, null);
    }

    public byte[] getBody() {
        return null;
    }

    /**
     * Reads the whole response body into memory.
     */
    public byte[] readBody(HttpResponse response, ResponseDelivery delivery) throws IOException {
        InputStream in = response.getStream();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int size;
            while ((size = in.read(buffer)) != -1) {
                out.write(buffer, 0, size);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /**
     * Higher values leave the queue first.
     */
    public int getPriority() {
        return 0;
    }

    public abstract Response2<T> parseResponse(NetworkResponse response);

    public final void cancel() {
        this.canceled = true;
    }

    public final boolean isCanceled() {
        return this.canceled;
    }

    public final void setListener(Listener<T> listener) {
        this.listener = listener;
    }

    public final RetryPolicy getRetryPolicy() {
        return this.retryPolicy;
    }

    public final void setRetryPolicy(RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
    }

    /**
     * Called once the request is done, before the listener hears onFinish.
     */
    public void onFinish() {
    }

    public void notifyStart() {
        if (listener != null) {
            listener.onStart();
        }
    }

    public void notifyFinish() {
        if (listener != null) {
            listener.onFinish();
        }
    }

    public void notifyCancel() {
        if (listener != null) {
            listener.onCancel();
        }
    }

    /**
     * Called before the network call is made.
     */
    public void notifyPause() {
    }

    public void onProgress(long total, long finished) {
        if (listener != null) {
            listener.onProgress(total, finished);
        }
    }

    public void onResponse(Response2<T> response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    public void onError(ResponseError error) {
        if (listener != null) {
            listener.onError(error);
        }
    }
}

/*
 * Lets handlers use the shared HttpClient. It builds requests, runs them either blocking or
 * enqueued with a callback, and turns URL builders into strings.
 */
package com.calrorel.sdk.provider.connector.rest;

import android.content.Context;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.calrorel.sdk.provider.client.rest.HttpClient;
import com.calrorel.sdk.provider.connector.AbstractConnector;

import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * Connector for rest HTTP calls.
 *
 */
public final class HttpConnector extends AbstractConnector<HttpClient, WeakReference<Context>> {

    private static final String TAG = HttpConnector.class.getCanonicalName();

    private HttpClient httpClient;
    private WeakReference<Context> context;

    public HttpConnector(WeakReference<Context> context) {
        this.context = context;
        // getClient ignores the context and always returns the HttpClient singleton.
        this.httpClient = getClient(context);
    }

    @Override
    public HttpClient getClient(WeakReference<Context> context) {
        return HttpClient.getInstance();
    }

    public Request.Builder createRequest() {
        return httpClient.request();
    }

    public Response sendRequest(Request request) throws IOException {
        // execute blocks the calling thread until the response arrives, and the caller then owns
        // the response body.
        return httpClient.response(request).execute();
    }

    public void sendRequestAsync(Request request, Callback callback) throws IOException {
        // enqueue returns at once. OkHttp calls the callback later on one of its worker threads,
        // not on the caller's thread.
        httpClient.response(request).enqueue(callback);
    }

    public String formatURI(HttpUrl.Builder urlBuilder) {
        return urlBuilder.build().toString();
    }

}

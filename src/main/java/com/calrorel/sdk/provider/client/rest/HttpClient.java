/*
 * Holds one process-wide OkHttpClient with fixed timeouts and a protocol list, and hands out
 * request builders, URL builders and Calls built on it. getInstance creates the single instance
 * lazily with double-checked locking, which relies on the volatile client field for safe
 * publication. HttpConnector reaches the client through these methods.
 */
package com.calrorel.sdk.provider.client.rest;

import android.content.Context;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Protocol;
import com.squareup.okhttp.Request;
import com.calrorel.sdk.provider.client.AbstractClient;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * This is type of client which operates with HTTP requests.
 *
 */
public final class HttpClient extends AbstractClient<WeakReference<Context>, OkHttpClient> {

    private static final String TAG = HttpClient.class.getCanonicalName();

    //dcl
    private static volatile HttpClient client;
    private final static Object LOCKER = new Object();

    private final OkHttpClient httpClient;
    private final List<Protocol> protocols;

    /**
     * Connects and reads wait up to 30 seconds, and writes up to 5 minutes. The protocol list is
     * built here but applied only in response, on each call.
     */
    private HttpClient() {
        httpClient = new OkHttpClient();
        protocols = new ArrayList<>();
        protocols.add(Protocol.HTTP_1_1);
        protocols.add(Protocol.HTTP_2);
        protocols.add(Protocol.SPDY_3);
        httpClient.setConnectTimeout(30L, TimeUnit.SECONDS);
        httpClient.setReadTimeout(30L, TimeUnit.SECONDS);
        httpClient.setWriteTimeout(5L, TimeUnit.MINUTES);
    }

    public static HttpClient getInstance() {
        if (client == null) {
            synchronized (LOCKER) {
                if (client == null) {
                    client = new HttpClient();
                }
            }
        }
        return client;
    }

    @Override
    public OkHttpClient init(WeakReference<Context> context) {
        // The context is ignored, so every caller gets the same shared OkHttpClient.
        return httpClient;
    }

    public Request.Builder request() {
        return new Request.Builder();
    }

    public Call response(Request request) throws IOException {
        // setProtocols changes the shared client each time before the Call is created. Nothing is
        // sent here, because the Call runs only when it is executed or enqueued. OkHttp requires
        // HTTP/1.1 in this list.
        return httpClient.setProtocols(protocols).newCall(request);
    }

    public HttpUrl.Builder urlBuilder() {
        return new HttpUrl.Builder();
    }

}

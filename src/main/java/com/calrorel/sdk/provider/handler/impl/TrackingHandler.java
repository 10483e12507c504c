/*
 * Sends a TrackingRequestDto's URL as an enqueued GET and does not use the result. handle stores
 * the HttpConnector and the listener and then enqueues the request. The listener is never called,
 * so failures show only in the log and on standard output.
 */
package com.calrorel.sdk.provider.handler.impl;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.calrorel.sdk.model.dto.BaseModel;
import com.calrorel.sdk.model.dto.provider.tracking.TrackingRequestDto;
import com.calrorel.sdk.model.listener.domain.DataTransitionListener;
import com.calrorel.sdk.model.util.log.ALog;
import com.calrorel.sdk.provider.connector.AbstractConnector;
import com.calrorel.sdk.provider.connector.rest.HttpConnector;
import com.calrorel.sdk.provider.handler.OperationHandler;

import java.io.IOException;

/**
 * Handling of all tracking calls.
 *
 */
public final class TrackingHandler implements OperationHandler {

    private HttpConnector httpConnector;
    private BaseModel model;

    private DataTransitionListener listener;

    public TrackingHandler(BaseModel model) {
        this.model = model;
    }

    @Override
    public <T extends AbstractConnector> void handle(DataTransitionListener listener, T connector) throws Exception {
        // The connector must be an HttpConnector, or this cast throws.
        this.httpConnector = (HttpConnector) connector;
        this.listener = listener;
        sendTrackingRequest();
    }

    private void sendTrackingRequest() throws Exception {
        final TrackingRequestDto dto = (TrackingRequestDto) model;

        final Request request = prepareRequest(dto);
        this.httpConnector.sendRequestAsync(request, new Callback() {

            @Override
            public void onFailure(final Request request, final IOException e) {
                ALog.e("API_A", "handleException[Tracking]" + e.getMessage());
                System.out.println("*** TRACKING FAILED: " + dto.getUrl());
                // handleException does nothing here, so a transport failure ends with the log line
                // and the printed message.
                handleException(model);
            }

            @Override
            public void onResponse(final Response response) {
                // A status outside 2xx only changes what is printed.
                if (!response.isSuccessful()) System.out.println("*** TRACKING FAILED: " + dto.getUrl());
                try {
                    // The body is closed without being read so the connection can be released, and
                    // an error while closing is ignored.
                    response.body().close();
                } catch (IOException ignored) {
                }
            }

        });
    }

    @Override
    public <N extends BaseModel> void handleException(N model) {

    }

    private Request prepareRequest(TrackingRequestDto dto) {

        // The URL is parsed and rebuilt without changes. A malformed URL makes parse return null
        // and throws here, before anything is enqueued.
        HttpUrl.Builder urlBuilder = HttpUrl.parse(dto.getUrl()).newBuilder();

        HttpUrl fullUrl = urlBuilder
                .build();
        System.out.println("*** TRACKING: " + fullUrl.toString());

        return httpConnector.createRequest()
                .url(fullUrl)
                .get()
                .build();
    }

}

/*
 * Processes one model by asking OperationHandlerFactory for the handler that matches it, then runs
 * that handler with the stored listener and a new HttpConnector built over the stored context. The
 * outcome reaches the caller through the listener, never through the return value.
 */
package com.calrorel.sdk.provider.operator.impl;

import android.content.Context;

import com.calrorel.sdk.model.dto.BaseModel;
import com.calrorel.sdk.model.listener.domain.DataTransitionListener;
import com.calrorel.sdk.provider.connector.rest.HttpConnector;
import com.calrorel.sdk.provider.handler.OperationHandlerFactory;
import com.calrorel.sdk.provider.operator.AbstractOperator;

import java.lang.ref.WeakReference;

/**
 * Sends a model over HTTP through the handler that fits it; the result reaches the listener.
 */
public final class RestOperator extends AbstractOperator<BaseModel> {
    private final WeakReference<Context> context;
    private final DataTransitionListener listener;

    public RestOperator(WeakReference<Context> context, DataTransitionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public Object processTransaction(BaseModel model) throws Exception {
        // A fresh factory and connector are created for each transaction, and any exception from
        // handling propagates to the caller.
        new OperationHandlerFactory().defineHandler(model).handle(listener, new HttpConnector(context));
        // Always returns null, so callers must rely on the listener for the result.
        return null;
    }
}

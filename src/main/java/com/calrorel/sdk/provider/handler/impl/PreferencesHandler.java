/*
 * An operation handler for preference models that only writes a debug log line. The model given to
 * the constructor is kept and handed to handleException, but no request is made and the listener
 * gets no callback.
 */
package com.calrorel.sdk.provider.handler.impl;

import com.calrorel.sdk.model.dto.BaseModel;
import com.calrorel.sdk.model.listener.domain.DataTransitionListener;
import com.calrorel.sdk.model.util.log.ALog;
import com.calrorel.sdk.provider.connector.AbstractConnector;
import com.calrorel.sdk.provider.handler.OperationHandler;

/**
 * Preferences are not sent over HTTP (PreferenceOperator keeps them), so nothing is sent.
 */
public final class PreferencesHandler implements OperationHandler {
    private final BaseModel model;

    public PreferencesHandler(BaseModel model) {
        this.model = model;
    }

    @Override
    public <T extends AbstractConnector> void handle(DataTransitionListener listener, T connector) {
        // The stored model is passed on, though handleException ignores its argument and only
        // logs.
        handleException(model);
    }

    @Override
    public <N extends BaseModel> void handleException(N model) {
        ALog.d("API_A", "PreferencesHandler: nothing to send");
    }
}

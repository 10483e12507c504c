/*
 * A fallback operation handler that only logs an UNSPECIFIED error under the "API_A" tag. Neither
 * the listener nor the connector is touched, so no request is made and no callback fires.
 */
package com.calrorel.sdk.provider.handler.impl;

import com.calrorel.sdk.model.dto.BaseModel;
import com.calrorel.sdk.model.dto.provider.enumeration.AErrorCode;
import com.calrorel.sdk.model.listener.domain.DataTransitionListener;
import com.calrorel.sdk.model.util.log.ALog;
import com.calrorel.sdk.provider.connector.AbstractConnector;
import com.calrorel.sdk.provider.handler.OperationHandler;

/**
 * Handles a model that no other handler takes: nothing is sent.
 */
public final class ErrorHandler implements OperationHandler {

    @Override
    public <T extends AbstractConnector> void handle(DataTransitionListener listener, T connector) {
        // Passes null because the logged message does not depend on any model.
        handleException(null);
    }

    @Override
    public <N extends BaseModel> void handleException(N model) {
        ALog.e("API_A", AErrorCode.UNSPECIFIED.toString());
    }
}

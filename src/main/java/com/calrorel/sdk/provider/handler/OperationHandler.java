package com.calrorel.sdk.provider.handler;

import com.calrorel.sdk.model.dto.BaseModel;
import com.calrorel.sdk.model.listener.domain.DataTransitionListener;
import com.calrorel.sdk.provider.connector.AbstractConnector;

/**
 * Handles one kind of model through a connector.
 */
public interface OperationHandler {

    <T extends AbstractConnector> void handle(DataTransitionListener listener, T connector) throws Exception;

    <N extends BaseModel> void handleException(N model);
}

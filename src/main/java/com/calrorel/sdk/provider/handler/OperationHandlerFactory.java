/*
 * Picks the OperationHandler for a model by testing the model's marker interfaces.
 */
package com.calrorel.sdk.provider.handler;

import com.calrorel.sdk.model.dto.BaseModel;
import com.calrorel.sdk.model.dto.provider.Deliverable;
import com.calrorel.sdk.model.dto.provider.Preferable;
import com.calrorel.sdk.model.dto.provider.Trackable;
import com.calrorel.sdk.provider.handler.impl.DeliveryHandler;
import com.calrorel.sdk.provider.handler.impl.ErrorHandler;
import com.calrorel.sdk.provider.handler.impl.PreferencesHandler;
import com.calrorel.sdk.provider.handler.impl.TrackingHandler;

/**
 * Factory for operations handlers.
 *
 */
public final class OperationHandlerFactory {

    private static final String TAG = OperationHandlerFactory.class.getCanonicalName();

    /**
     * Never returns null: a null model fails every instanceof test and gets an ErrorHandler.
     */
    public OperationHandler defineHandler(BaseModel model) {
        OperationHandler opHandler;
        // The tests run in this order, so a model that implements both Deliverable and Trackable
        // gets a DeliveryHandler. A model that matches none of the three gets an ErrorHandler,
        // which is not given the model.
        if (model instanceof Deliverable) {
            opHandler = new DeliveryHandler(model);
        } else if (model instanceof Trackable) {
            opHandler = new TrackingHandler(model);
        } else if (model instanceof Preferable) {
            opHandler = new PreferencesHandler(model);
        } else {
            opHandler = new ErrorHandler();
        }
        return opHandler;
    }

}

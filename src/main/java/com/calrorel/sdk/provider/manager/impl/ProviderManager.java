/*
 * Routes a BaseModel transaction to a REST operator or a preferences operator, chosen by the
 * provider of its transaction type, and returns whatever that operator produces. entryProcessing
 * delegates to manageTransaction, which stores the context and model on the instance before
 * defineOperationFlow reads the stored context to build the operator, so that order must hold. The
 * listener given at construction goes to the REST operator and is also told of any failure.
 */
package com.calrorel.sdk.provider.manager.impl;

import android.content.Context;

import com.calrorel.sdk.model.dto.BaseModel;
import com.calrorel.sdk.model.dto.provider.enumeration.AErrorCode;
import com.calrorel.sdk.model.dto.provider.preferences.PreferencesDto;
import com.calrorel.sdk.model.listener.domain.DataTransitionListener;
import com.calrorel.sdk.model.util.log.ALog;
import com.calrorel.sdk.provider.manager.AbstractProviderManager;
import com.calrorel.sdk.provider.operator.impl.PreferenceOperator;
import com.calrorel.sdk.provider.operator.impl.RestOperator;

import java.lang.ref.WeakReference;

public final class ProviderManager extends AbstractProviderManager<Object, BaseModel> {

    private WeakReference<Context> context;
    private DataTransitionListener listener;
    private BaseModel model;

    public ProviderManager(final DataTransitionListener listener) {
        this.listener = listener;
    }

    @Override
    public Object entryProcessing(final WeakReference<Context> context, final BaseModel model) {
        // Returns the result of manageTransaction.
        return manageTransaction(context, model);
    }

    @Override
    public Object manageTransaction(final WeakReference<Context> context, final BaseModel model) {
        // Kept in a field because defineOperationFlow reads it from there, so overlapping calls on
        // one manager would share this value.
        this.context = context;
        this.model = model;

        // Any exception from an operator, including a failed cast below, is logged and becomes a
        // null result; an ad load that fails here reaches its listener as NO_FILL.
        try {
            return defineOperationFlow(model);
        } catch (Exception e) {
            e.printStackTrace();
            ALog.e("API_A", AErrorCode.AD_LOADING.toString());
            if (listener != null) {
                listener.onError(AErrorCode.NO_FILL, e.getMessage());
            }
        }
        return null;
    }

    private Object defineOperationFlow(final BaseModel model) throws Exception {
        // Dispatches on the provider's position in its enum: 0 = preferences, 1 = REST
        switch (model.getTransactionType()
                     .getProvider()
                     .ordinal()) {
            case 1:
                return new RestOperator(context, listener).processTransaction(model);
            case 0:
                return new PreferenceOperator(context).processTransaction((PreferencesDto) model);
        }
        // Reached for any provider position other than 0 or 1, giving a null result without any
        // listener callback.
        return null;
    }

}

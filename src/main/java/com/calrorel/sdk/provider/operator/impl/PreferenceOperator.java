/*
 * Reads or writes a single preference through a PreferencesConnector built over the given context,
 * returning the stored string for the model's key. processTransaction logs and forwards to
 * processData, which picks the action from the model's transaction type.
 */
package com.calrorel.sdk.provider.operator.impl;

import android.content.Context;

import com.calrorel.sdk.model.dto.provider.enumeration.AErrorCode;
import com.calrorel.sdk.model.dto.provider.preferences.PreferencesDto;
import com.calrorel.sdk.model.util.log.ALog;
import com.calrorel.sdk.provider.connector.storage.PreferencesConnector;
import com.calrorel.sdk.provider.operator.AbstractOperator;

import java.lang.ref.WeakReference;

public final class PreferenceOperator extends AbstractOperator<PreferencesDto> {

    private WeakReference<Context> context;
    private PreferencesConnector preferencesConnector;

    public PreferenceOperator(final WeakReference<Context> context) {
        this.context = context;
        this.preferencesConnector = new PreferencesConnector(context);
    }

    @Override
    public Object processTransaction(final PreferencesDto model) {
        ALog.d("API_A", "PreferenceOperator : processTransaction()");
        return processData(model);
    }

    private String processData(final PreferencesDto model) {

        // Transaction type by enum position: 1 writes then reads back, 0 only reads
        switch (model.getTransactionType().ordinal()) {
            // There is no break here, so after the asynchronous write is started, control falls
            // into case 0 and returns a read of the same key.
            case 1:
                preferencesConnector.writePreferencesAsync(model.getKey(), model.getValue());
            case 0:
                return preferencesConnector.readPreferences(model.getKey());
            default:
                // Any other type only logs a persistence error, and the caller gets null without
                // any listener being told.
                errorNotification();
        }
        return null;
    }

    private void errorNotification() {
        ALog.d("API_A", AErrorCode.PERSISTENCE_ERROR.toString());
    }
}

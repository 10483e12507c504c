/*
 * Immutable model for one preference operation: a key, a value and a transaction type chosen by
 * the caller. PREF_STORAGE_GET and PREF_STORAGE_SET are the types TransactionType ties to the
 * preference provider.
 */
package com.calrorel.sdk.model.dto.provider.preferences;

import com.calrorel.sdk.model.dto.BaseModel;
import com.calrorel.sdk.model.dto.provider.Preferable;
import com.calrorel.sdk.model.dto.provider.enumeration.TransactionType;

/**
 * A key and value to read from or write to the SDK's preferences.
 */
public class PreferencesDto extends BaseModel implements Preferable {
    private final String key;
    private final String value;
    private final TransactionType transactionType;

    /**
     * Nothing is checked: any transaction type, null key or null value is stored as given.
     */
    public PreferencesDto(String key, String value, TransactionType transactionType) {
        this.key = key;
        this.value = value;
        this.transactionType = transactionType;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    @Override
    public TransactionType getTransactionType() {
        return transactionType;
    }
}

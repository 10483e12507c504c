package com.calrorel.sdk.model.dto;

import com.calrorel.sdk.model.dto.provider.enumeration.TransactionType;

/**
 * Base of every model handed to the provider layer.
 */
public abstract class BaseModel {

    public abstract TransactionType getTransactionType();
}

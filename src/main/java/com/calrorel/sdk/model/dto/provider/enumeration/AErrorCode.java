package com.calrorel.sdk.model.dto.provider.enumeration;

/**
 * Error codes reported to the client listeners.
 */
public enum AErrorCode {
    UNSPECIFIED,
    NO_FILL,
    NO_CONNECTION,
    INVALID_INIT_PROCEDURE,
    AD_LOADING,
    PERSISTENCE_ERROR
}

package com.zenmerel.galtalin.ads;

/**
 * Reasons an ad load, a show or the SDK init fails; handed to the listeners as is.
 */
public enum XmErrorCode {
    NETWORK_NO_FILL,
    INVALID_DATA,
    NETWORK_FAILED_TO_PLAY,
    NETWORK_TIMEOUT,
    NETWORK_INVALID_STATE,
    BAD_REQUEST,
    SERVER_NO_DATA,
    SERVER_NO_DATA_ONE,
    SERVER_NO_DATA_TWO,
    SERVER_NO_DATA_THREE,
    SERVER_NO_DATA_FOUR,
    SERVER_NO_DATA_SIX,
    SERVER_NO_DATA_SEVEN,
    UNSPECIFIED,
    NO_FILL,
    AD_SHOWING,
    AD_LOADING,
    NO_CONNECTION,
    INVALID_AD_SIZE,
    ADAPTER_NOT_FOUND,
    INVALID_INIT_DETAILS
}

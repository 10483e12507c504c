package com.zenmerel.galtalin.ads.internal.common.initialization;

import android.content.Context;

import java.util.HashMap;

/**
 * All the ad network initializer class must implement this interface.
 */
public interface XmAdNetworkInitializer {

    /**
     * Initializes the ad network.
     *
     * @param appContext Application context which is required for initialization.
     * @param params Initialization parameters in the form of Hashmap. This parameters
     *               contains the AdNetwork ID or key which is required for the initialization.
     */
    void initialize(Context appContext, HashMap<String, String> params);
}

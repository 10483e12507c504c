/*
 * Binds one context to the shared PreferencesClient and its SharedPreferences, and offers
 * key-based reads, blocking and background writes, and clearing.
 */
package com.calrorel.sdk.provider.connector.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.calrorel.sdk.provider.client.storage.PreferencesClient;
import com.calrorel.sdk.provider.connector.AbstractConnector;

import java.lang.ref.WeakReference;

/**
 * Connector for storage preferences calls.
 *
 */
public final class PreferencesConnector extends AbstractConnector<PreferencesClient, WeakReference<Context>> {

    private static final String TAG = PreferencesConnector.class.getCanonicalName();

    private WeakReference<Context> context;
    private PreferencesClient preferencesClient;
    private SharedPreferences sharedPreferences;

    public PreferencesConnector(WeakReference<Context> context) {
        this.context = context;
        this.preferencesClient = getClient(context);
        // The SharedPreferences object is resolved once here, so the weak reference must be live
        // at construction. Later calls reuse this object even after the context is collected.
        this.sharedPreferences = preferencesClient.init(context);
    }

    @Override
    public PreferencesClient getClient(WeakReference<Context> context) {
        return PreferencesClient.getInstance();
    }

    public String readPreferences(String key) {
        // Gives "DEFAULT_VALUE" when the key is absent.
        return preferencesClient.read(sharedPreferences, key);
    }

    public void writePreferencesSync(String key, String value) {
        // Blocks until the value is on disk.
        this.preferencesClient.commit(sharedPreferences, key, value);
    }

    public void writePreferencesAsync(String key, String value) {
        // Returns before the value reaches disk.
        this.preferencesClient.apply(sharedPreferences, key, value);
    }

    public void clearPreferences() {
        this.preferencesClient.clear(sharedPreferences);
    }

}

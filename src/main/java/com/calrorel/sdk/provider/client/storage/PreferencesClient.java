/*
 * Wraps the app-private SharedPreferences file "AirAdsSdk" in a lazily created singleton that
 * puts, reads and clears string values. init returns the SharedPreferences object, and the caller
 * passes it to every other method.
 */
package com.calrorel.sdk.provider.client.storage;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.calrorel.sdk.provider.client.AbstractClient;

import java.lang.ref.WeakReference;

/**
 * This is type of client which operates with storage preferences.
 *
 */
public final class PreferencesClient extends AbstractClient<WeakReference<Context>, SharedPreferences> {

    private static final String TAG = PreferencesClient.class.getCanonicalName();

    //dcl
    private static volatile PreferencesClient client;
    private final static Object LOCKER = new Object();

    private PreferencesClient() {
    }

    public static PreferencesClient getInstance() {
        if (client == null) {
            synchronized (LOCKER) {
                if (client == null) {
                    client = new PreferencesClient();
                }
            }
        }
        return client;
    }

    @Override
    public synchronized SharedPreferences init(WeakReference<Context> context) {
        // The weak reference must still hold a context. If it has been cleared, get() returns null
        // and this throws NullPointerException.
        return context.get().getSharedPreferences("AirAdsSdk", Context.MODE_PRIVATE);
    }

    public void apply(SharedPreferences sp, String key, String value) {
        // apply updates memory at once and writes to disk in the background.
        saveValue(sp, key, value).apply();
    }

    public void commit(SharedPreferences sp, String key, String value) {
        // commit blocks until the disk write has finished.
        saveValue(sp, key, value).commit();
    }

    public String read(SharedPreferences sp, String key) {
        // A missing key gives the literal "DEFAULT_VALUE", not null, so callers have to compare
        // against that string.
        return sp.getString(key, "DEFAULT_VALUE");
    }

    public void clear(SharedPreferences sp) {
        // Removes every key in the file and writes the change asynchronously.
        getEditor(sp).clear().apply();
    }

    @NonNull
    private SharedPreferences.Editor saveValue(SharedPreferences sp, String key, String value) {
        SharedPreferences.Editor preferencesEditor = getEditor(sp);
        preferencesEditor.putString(key, value);
        return preferencesEditor;
    }

    private SharedPreferences.Editor getEditor(SharedPreferences sp) {
        return sp.edit();
    }

}

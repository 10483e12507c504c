/*
 * Reads and writes string values in the private "sdk_prefs" SharedPreferences file, which each
 * call looks up again through the SDK's context.
 */
package app.sdk.core.common.storage.prefs;

import a.e.a.g.b.SdkContext;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's preferences file.
 */
public final class PrefStore {
    public static final PrefStore instance = new PrefStore();

    public static PrefStore getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        // Nothing is cached, so SdkContext must hold a context before the first get or put.
        return SdkContext.getInstance().getContext().getSharedPreferences("sdk_prefs", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return prefs().getString(key, null);
    }

    public void putString(String key, String value) {
        // apply writes to disk in the background, but a following getString already sees the new
        // value.
        prefs().edit().putString(key, value).apply();
    }
}

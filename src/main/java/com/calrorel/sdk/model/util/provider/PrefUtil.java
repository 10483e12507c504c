/*
 * Reads and writes string preferences by wrapping the key and value in a PreferencesDto and
 * passing it to the provider-layer ProviderManager from LayerAdapterFabric. Each call asks the
 * fabric for a new manager instance and casts it to ProviderManager.
 */
package com.calrorel.sdk.model.util.provider;

import android.content.Context;

import com.calrorel.sdk.model.adapter.LayerAdapterFabric;
import com.calrorel.sdk.model.dto.provider.enumeration.LayerType;
import com.calrorel.sdk.model.dto.provider.enumeration.TransactionType;
import com.calrorel.sdk.model.dto.provider.preferences.PreferencesDto;
import com.calrorel.sdk.provider.manager.impl.ProviderManager;

import java.lang.ref.WeakReference;

public final class PrefUtil {

    public static void writePrefs(WeakReference<Context> context, String key, String value) {
        try {
            ProviderManager pm = (ProviderManager) LayerAdapterFabric.getLayerAdapter(LayerType.PROVIDER).createLayerInstance("", null, null);
            // The PREF_STORAGE_SET transaction type tells the manager to store the value.
            pm.manageTransaction(context, new PreferencesDto(key, value, TransactionType.PREF_STORAGE_SET));
        } catch (Exception e) {
            // Any failure, including a failed cast or lookup, is printed and swallowed, so the
            // caller cannot tell that a write did not happen.
            e.printStackTrace();
        }
    }

    public static String readPrefs(WeakReference<Context> context, String key) {
        try {
            ProviderManager pm = (ProviderManager) LayerAdapterFabric.getLayerAdapter(LayerType.PROVIDER).createLayerInstance("", null, null);
            Object result = pm.manageTransaction(context, new PreferencesDto(key, null, TransactionType.PREF_STORAGE_GET));
            // String.valueOf turns a null result into the text "null", so only the catch branch
            // returns a real null.
            return String.valueOf(result);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}

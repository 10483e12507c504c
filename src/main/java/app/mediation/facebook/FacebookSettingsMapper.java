/*
 * Prepares Facebook Audience Network settings for a mediated request. It sets the mediation
 * service name, registers test devices when testing is on, and inspects the child-directed flag
 * inside extra_params. Most of the calls are static on AdSettings, so they change SDK-wide state
 * rather than the returned instance.
 */
package app.mediation.facebook;

import android.content.Context;
import android.util.Log;

import com.zenmerel.galtalin.ads.adsettings.XmAdSettings;
import com.facebook.ads.AdSettings;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookSettingsMapper {

    public static final String TAG = "a";

    public FacebookSettingsMapper() { }

    public AdSettings buildSettings(Context context, XmAdSettings settings) {
        AdSettings adSettings = new AdSettings();

        AdSettings.setMediationService("x-mediate");

        // Test devices are added when either the settings or the SDK already reports test mode,
        // and getDevices is iterated directly, so it must not return null here.
        if (settings.isTesting() || AdSettings.isTestMode(context)) {
            String[] testDevices = settings.getDevices();
            for (String device : testDevices) {
                AdSettings.addTestDevice(device);
            }
        }

        if (settings.getTargetingParams().has("extra_params")) {
            JSONObject extraParams = null;
            try {
                // If extra_params is not a JSON object, the cast throws ClassCastException rather
                // than JSONException, and that exception is not caught here.
                extraParams = (JSONObject) settings.getTargetingParams().get("extra_params");
            } catch (JSONException je) {
                Log.d(TAG, "Facebook JSONException for child directed flag - " + je.toString());
            }

            if (extraParams != null) {
                if (extraParams.has("is_child_directed")) {
                    try {
                        // the flag is read but not applied
                        extraParams.getString("is_child_directed").equalsIgnoreCase("yes");
                    } catch (JSONException je) {
                        Log.d(TAG, "Facebook JSONException for child directed flag - " + je.toString());
                    }
                }
            }
        }

        return adSettings;
    }
}

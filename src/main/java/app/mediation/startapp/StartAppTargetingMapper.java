/*
 * Converts the shared ad settings into StartApp ad preferences. The helper getters read age,
 * gender and keywords from the targeting JSON and normalize or reject bad values. buildPreferences
 * then combines them with location, the testing flag and the requested ad type. Each getter logs
 * read failures and falls back to -1 or null, which buildPreferences treats as not set for age and
 * gender.
 */
package app.mediation.startapp;

import android.util.Log;

import com.zenmerel.galtalin.ads.adsettings.XmAdSettings;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.SDKAdPreferences;
import com.startapp.sdk.adsbase.model.AdPreferences;

import org.json.JSONException;

public class StartAppTargetingMapper {

    public static final String TAG = "a";

    public StartAppTargetingMapper() { }

    /**
     * Returns -1 when age is absent or unreadable, a non-numeric age included.
     */
    public final int getAge(XmAdSettings settings) {
        if (settings.getTargetingParams().has("age")) {
            try {
                return Integer.parseInt(settings.getTargetingParams().getString("age"));
            } catch (JSONException | NumberFormatException je) {
                Log.e(TAG, "StartApp JSONException for Age - " + je.toString());
            }
        }
        return -1;
    }

    public final String getGender(XmAdSettings settings) {
        String gender = null;
        if (settings.getTargetingParams().has("gender")) {
            String param = null;
            try {
                param = settings.getTargetingParams().getString("gender");
                // Matching runs on the upper-cased value, so it ignores case: "Female" becomes
                // "FEMALE" and maps to "f", while anything other than M, MALE, F or FEMALE gives
                // null.
                switch (param.toUpperCase()) {
                    case "M":
                    case "MALE": {
                        gender = "m";
                        break;
                    }
                    case "F":
                    case "FEMALE": {
                        gender = "f";
                        break;
                    }
                    default: {
                        gender = null;
                    }
                }
            } catch (JSONException je) {
                Log.e(TAG, "StartApp JSONException for Gender - " + je.toString());
            }
        }
        return gender;
    }

    public final String getKeywords(XmAdSettings settings) {
        String keywords = null;
        if (settings.getTargetingParams().has("keywords")) {
            try {
                keywords = settings.getTargetingParams().getString("keywords");
            } catch (JSONException je) {
                Log.d(TAG, "StartApp JSONException for keywords - " + je.toString());
            }
        }
        return keywords;
    }


    public AdPreferences buildPreferences(XmAdSettings settings, Ad.AdType type) {
        AdPreferences preferences = new AdPreferences();

        String gender = getGender(settings);
        if (gender != null) {
            // Only "m" or "f" can reach this line, so startsWith picks MALE for "m" and FEMALE
            // otherwise.
            preferences.setGender(gender.startsWith("m") ? SDKAdPreferences.Gender.MALE : SDKAdPreferences.Gender.FEMALE);
        }
        int age = getAge(settings);
        // The age > 0 check skips both the -1 fallback and an explicit age of 0 or below.
        if (age > 0) {
            preferences.setAge(age);
        }
        if (settings.getLocation() != null) {
            try {
                // A failure while copying coordinates is only logged, and the preferences are
                // still built and returned.
                preferences.setLatitude(settings.getLocation().getLatitude());
                preferences.setLongitude(settings.getLocation().getLongitude());
            } catch (Exception e){
                Log.d(TAG, e.toString());
            }
        }
        preferences.setTestMode(settings.isTesting());
        // Keywords may be null when absent and are passed on without splitting.
        preferences.setKeywords(getKeywords(settings));
        preferences.setType(type);

        return preferences;
    }

}

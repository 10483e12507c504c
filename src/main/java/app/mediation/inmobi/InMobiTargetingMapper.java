/*
 * Supplies InMobi targeting values from the shared ad settings: a location built from the
 * settings' own coordinates and the raw keywords string. Both helpers are static and return null
 * when the value is absent or cannot be read.
 */
package app.mediation.inmobi;

import android.location.Location;
import android.util.Log;

import com.zenmerel.galtalin.ads.adsettings.XmAdSettings;

import org.json.JSONException;

public class InMobiTargetingMapper {

    public static final String TAG = "a";

    public InMobiTargetingMapper() { }

    public static Location getLocation(XmAdSettings settings) {
        Location location = null;
        // location is taken from xmSettings, not from the targeting params
        if (settings.getLocation() != null) {
            // Any exception while copying coordinates or accuracy is logged and sets the result
            // back to null, so callers never get a partly filled location.
            try {
                location = new Location("");
                location.setLatitude(settings.getLocation().getLatitude());
                location.setLongitude(settings.getLocation().getLongitude());
                location.setAccuracy(settings.getLocation().getAccuracy().floatValue());
            } catch (Exception e){
                Log.d(TAG, e.toString());
                location = null;
            }
        }
        return location;
    }

    public static String getKeywords(XmAdSettings settings) {
        String keywords = null;
        if (settings.getTargetingParams().has("keywords")) {
            try {
                // Keywords are returned as stored, without splitting.
                keywords = settings.getTargetingParams().getString("keywords");
            } catch (JSONException je) {
                Log.d(TAG, "InMobi JSONException for keywords - " + je.toString());
            }
        }
        return keywords;
    }

}

/*
 * Turns the shared ad settings into AdColony ad options by copying targeting values into user
 * metadata. Each targeting key is read in its own try block, so a missing or unreadable value is
 * logged and skipped without stopping the others. Location comes from the settings object itself,
 * and the result wraps the metadata in a new options object.
 */
package app.mediation.adcolony;

import android.location.Location;
import android.util.Log;

import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyUserMetadata;
import com.zenmerel.galtalin.ads.adsettings.XmAdSettings;

import org.json.JSONException;

public class AdColonyOptionsMapper {
    public static String TAG = "a";

    public AdColonyOptionsMapper() {}

    /**
     * Only keys present in the targeting JSON are set on the metadata, so an empty targeting
     * object yields options with empty metadata.
     */
    public AdColonyAdOptions toAdColonyOptions(XmAdSettings settings) {
        AdColonyUserMetadata metadata = new AdColonyUserMetadata();

        String keywords = null;
        // add user data
        if (settings.getTargetingParams().has("gender")) {
            try {
                // The gender string is passed through unchanged, with no mapping to AdColony
                // constants.
                metadata.setUserGender(settings.getTargetingParams().getString("gender"));
            }  catch (JSONException je) {
                Log.w(TAG, "AdColony JSONException for Gender - " + je.toString());
            }
        }
        if (settings.getTargetingParams().has("age")) {
            try {
                // A non-numeric age such as "thirty" is logged and skipped.
                metadata.setUserAge(Integer.parseInt(settings.getTargetingParams().getString("age")));
            }  catch (JSONException | NumberFormatException je) {
                Log.w(TAG, "AdColony JSONException for Age - " + je.toString());
            }
        }
        if (settings.getTargetingParams().has("marital_status")) {
            try {
                // Marital status and education are likewise copied verbatim as strings.
                metadata.setUserMaritalStatus(settings.getTargetingParams().getString("marital_status"));
            }  catch (JSONException je) {
                Log.w(TAG, "AdColony JSONException for Marital Status - " + je.toString());
            }
        }
        if (settings.getTargetingParams().has("income")) {
            try {
                // As with age, a non-numeric income is logged and skipped.
                metadata.setUserAnnualHouseholdIncome(Integer.parseInt(settings.getTargetingParams().getString("income")));
            }  catch (JSONException | NumberFormatException je) {
                Log.w(TAG, "AdColony JSONException for Annual Household Income - " + je.toString());
            }
        }
        if (settings.getTargetingParams().has("education")) {
            try {
                metadata.setUserEducation(settings.getTargetingParams().getString("education"));
            }  catch (JSONException je) {
                Log.w(TAG, "AdColony JSONException for Education - " + je.toString());
            }
        }
        // userLocation
        if (settings.getTargetingParams().has("area_code")) {
            try {
                // The area_code key feeds the zip code field.
                metadata.setUserZipCode(settings.getTargetingParams().getString("area_code"));
            }  catch (JSONException je) {
                Log.w(TAG, "AdColony JSONException for zip code - " + je.toString());
            }
        }
        // location is taken from xmSettings, not from the targeting params
        if (settings.getLocation() != null) {
            // The provider name is left empty; only latitude, longitude and accuracy are copied
            // over.
            Location location = new Location("");
            location.setLatitude(settings.getLocation().getLatitude());
            location.setLongitude(settings.getLocation().getLongitude());
            // Accuracy is unboxed with floatValue, and this block has no try, so any exception
            // raised while copying the location goes straight to the caller.
            location.setAccuracy(settings.getLocation().getAccuracy().floatValue());
            metadata.setUserLocation(location);
        }

        if (settings.getTargetingParams().has("keywords")) {
            try {
                keywords = settings.getTargetingParams().getString("keywords");
            }  catch (JSONException je) {
                Log.w(TAG, "AdColony JSONException for keywords - " + je.toString());
            }
            if (keywords != null) {
                // The whole keywords string, commas included, becomes one user interest: for
                // "sports,news" a single interest "sports,news" is added.
                metadata.addUserInterest(keywords);
            }
        }

        AdColonyAdOptions options = new AdColonyAdOptions().setUserMetadata(metadata);
        return options;
    }

}

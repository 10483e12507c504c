/*
 * Captures the host app's name, package, version, configuration preferences and stored analytics
 * and advertising identifiers from a Context at construction, and serializes them as the app
 * object of the request JSON.
 */
package app.mediation.request;

import app.util.AdLogger;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.zenmerel.galtalin.ads.internal.utils.SharedPrefUtil;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

class ApplicationDetails {
    private String name;
    private String bundleId;
    private String version;
    private String supportedOrientations;
    private String appsFlyerId;
    private String firebaseId;
    private String facebookId;
    private String anonId;
    private String gaid;

    ApplicationDetails(Context context) {
        this.loadAppInfo(context);
    }

    private void loadAppInfo(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        this.name = applicationInfo.name;
        this.bundleId = applicationInfo.packageName;

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(this.bundleId, 0);
            // Concatenates without a separator: versionName "2.3" and versionCode 17 give "2.317".
            // If getPackageInfo throws, version and supportedOrientations stay null and their keys
            // are left out of the JSON.
            this.version = packageInfo.versionName + packageInfo.versionCode;
            // Arrays.toString gives the text "null" when configPreferences is null, otherwise a
            // bracketed, comma-separated list.
            this.supportedOrientations = Arrays.toString(packageInfo.configPreferences);
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.appsFlyerId = SharedPrefUtil.getAppsflyerId(context);
        this.firebaseId = SharedPrefUtil.getFirebaseId(context);
        this.facebookId = SharedPrefUtil.getFacebookId(context);
        this.anonId = SharedPrefUtil.getAnonId(context);
        // A null gaid is replaced with "", so the gaid key is always present, while the other
        // identifiers are omitted from the JSON when they are null.
        String tempGaid = SharedPrefUtil.getDeviceIdentifier(context);
        if (tempGaid == null)
            tempGaid = "";
        this.gaid = tempGaid;
    }

    JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("name", this.name).put("bundleId", this.bundleId).put("version", this.version).put("supportedOrientations", this.supportedOrientations).put("apfl", this.appsFlyerId).put("fiba", this.firebaseId).put("faba", this.facebookId).put("anon", this.anonId).put("gaid", this.gaid);
            return jsonObject;
        } catch (JSONException e) {
            AdLogger.logError("AdRequest - ApplicationDetails json formatting error ::", e);
            // A null return makes AdRequest.toJson omit the app key.
            return null;
        }
    }
}

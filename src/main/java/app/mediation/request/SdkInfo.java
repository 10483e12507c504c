/*
 * Supplies the SDK version and the fixed language "Java", both set at construction, as the sdk
 * object of the request JSON. getVersion exposes the same version string statically, so other code
 * can read it without an instance.
 */
package app.mediation.request;

import app.util.AdLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkInfo {
    private String version;
    private String lang;

    SdkInfo() {
        this.version = this.getSdkVersion();
        this.lang = this.getLanguage();
    }

    JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("version", this.version).put("lang", this.lang);
            return jsonObject;
        } catch (JSONException e) {
            AdLogger.logError("AdRequest - SDKDetails json formatting error ::", e);
            return null;
        }
    }

    private String getSdkVersion() {
        return getVersion();
    }

    private String getLanguage() {
        return "Java";
    }

    public static String getVersion() {
        return "1.7.5";
    }

}

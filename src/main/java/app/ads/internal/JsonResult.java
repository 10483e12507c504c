/*
 * Pairs a success flag with a JSON object; both fields are public and may be reassigned after
 * construction.
 */
package app.ads.internal;

import org.json.JSONObject;

public class JsonResult {
    public JSONObject json;
    public boolean success;

    public JsonResult(boolean success, JSONObject json) {
        this.json = json;
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    public JSONObject getJson() {
        return json;
    }
}

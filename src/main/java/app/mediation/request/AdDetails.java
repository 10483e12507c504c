/*
 * Holds the ad format and size for a request and renders them as the avDtls object inside the
 * AdRequest JSON.
 */
package app.mediation.request;

import app.ads.banner.AdFormat2;
import app.util.AdLogger;

import com.zenmerel.galtalin.ads.XmAdSize;

import org.json.JSONException;
import org.json.JSONObject;

public class AdDetails {
    private AdFormat2 adType;
    private XmAdSize adSize;

    public AdDetails() {
    }

    public XmAdSize getAdSize() {
        return this.adSize;
    }

    public AdFormat2 getAdType() {
        return this.adType;
    }

    public void setAdType(AdFormat2 format) {
        this.adType = format;
    }

    public void setAdSize(XmAdSize adSize) {
        this.adSize = adSize;
    }


    /**
     * A missing type or size becomes an empty string, parentAvType is always empty and
     * compositeAvType always false. For example, a format whose getValue() is 3 gives avType "3".
     * On JSONException it returns null, and AdRequest.toJson then leaves avDtls out.
     */
    JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("avType", this.adType != null ? String.valueOf(this.adType.getValue()) : "")
                    .put("avSize", this.adSize != null ? this.adSize.toString() : "")
                    .put("parentAvType", "")
                    .put("compositeAvType", false);
            return jsonObject;
        } catch (JSONException e) {
            AdLogger.logError("AdRequest - AdDetails json formatting error ::", e);
            return null;
        }
    }
}

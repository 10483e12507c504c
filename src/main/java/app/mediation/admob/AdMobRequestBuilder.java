/*
 * Builds an AdMob ad request from the shared ad settings by adding consent extras, a request
 * agent, the optional location and comma-separated keywords.
 */
package app.mediation.admob;

import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import com.zenmerel.galtalin.ads.adsettings.XmAdSettings;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

import org.json.JSONException;

public class AdMobRequestBuilder {

    public static final String TAG = "a";

    public AdMobRequestBuilder() {}

    public AdRequest buildRequest(XmAdSettings settings, boolean isPersonalizedAds, boolean wasCCPAAccepted) {

        AdRequest.Builder builder = new AdRequest.Builder();
        // handle personalized ads
        Bundle extras = new Bundle();
        // npa "1" asks for non-personalized ads and rdp 1 flags restricted data processing; for
        // example, isPersonalizedAds false and wasCCPAAccepted true give npa "1" and rdp 0.
        extras.putString("npa", isPersonalizedAds ? "0" : "1");
        extras.putInt("rdp", wasCCPAAccepted ? 0 : 1);

        // The bundle is keyed to the AdMob adapter class so that these extras reach that adapter.
        builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        builder.setRequestAgent("x-mediate");

        if (settings.getLocation() != null) {
            Location location = new Location("");
            location.setLatitude(settings.getLocation().getLatitude());
            location.setLongitude(settings.getLocation().getLongitude());
            location.setAccuracy(settings.getLocation().getAccuracy().floatValue());
            builder.setLocation(location);
        }

        if (settings.getTargetingParams().has("keywords")) {
            String keywords = null;
            try {
                keywords = settings.getTargetingParams().getString("keywords");
            }  catch (JSONException je) {
                Log.d(TAG, "Admob JSONException for keywords - " + je.toString());
            }
            if (keywords != null) {
                // The split is on bare commas with no trimming, so "sports, news" yields "sports"
                // and " news" with a leading space.
                String[] keywordsArray = keywords.split(",");
                for (String keyword : keywordsArray) {
                    builder.addKeyword(keyword);
                }
            }
        }


        AdRequest request = builder.build();
        return request;
    }

}

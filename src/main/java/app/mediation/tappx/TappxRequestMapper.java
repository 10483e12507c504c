/*
 * Maps the shared ad settings onto a Tappx ad request. It sets test ads, then fills age, gender,
 * keywords and marital status from the targeting JSON, and finally tags the mediator. Gender and
 * marital status are compared exactly against the settings' enum values, and an unmatched value
 * becomes UNKNOWN rather than being left unset. Null settings give a null request.
 */
package app.mediation.tappx;

import android.util.Log;

import com.zenmerel.galtalin.ads.adsettings.XmAdSettings;
import com.zenmerel.galtalin.ads.adsettings.XmGender;
import com.zenmerel.galtalin.ads.adsettings.XmMaritalStatus;
import com.tappx.sdk.android.AdRequest;

import org.json.JSONObject;

public class TappxRequestMapper {

    public TappxRequestMapper() { }

    public AdRequest buildRequest(XmAdSettings settings) {
        if (settings == null) return null;

        AdRequest request = new AdRequest();
        // Test mode is set before the try, so it holds even when the targeting reads fail.
        request.useTestAds(settings.isTesting());

        // A bad age value is skipped on its own. Any other failure skips all later fields,
        // including the mediator tag, and the partly filled request is still returned.
        try {
            JSONObject targetingParams = settings.getTargetingParams();
            if ( targetingParams.has("age") ) {
                try {
                    request.age( targetingParams.getInt("age") );
                } catch (Exception e) {
                    Log.w("tappxsettings", e.getMessage());
                }
            }

            if ( targetingParams.has("gender") ) {
                String gender = targetingParams.getString("gender");

                // The comparison uses case-sensitive equals, so a value that differs only in case
                // from XmGender.MALE's value falls through to UNKNOWN.
                if ( gender.equals( XmGender.MALE.getValue() )) {
                    request.gender( AdRequest.Gender.MALE );
                } else if ( gender.equals(XmGender.FEMALE.getValue()) ) {
                    request.gender( AdRequest.Gender.FEMALE );
                } else {
                    request.gender( AdRequest.Gender.UNKNOWN );
                }
            }

            if ( targetingParams.has("keywords") ) {
                // Using get().toString() accepts any JSON value type, so a number or an array is
                // passed on as its text form.
                request.keywords( targetingParams.get("keywords").toString() );
            }

            if ( targetingParams.has("marital_status") ) {
                String maritalStatus = targetingParams.getString("marital_status");

                if ( maritalStatus.equals(XmMaritalStatus.MARRIED.getValue()) ) {
                    request.maritalStatus( AdRequest.MaritalStatus.MARRIED );
                } else if ( maritalStatus.equals(XmMaritalStatus.DIVORCED.getValue()) ) {
                    request.maritalStatus( AdRequest.MaritalStatus.DIVORCED );
                } else if ( maritalStatus.equals(XmMaritalStatus.UNMARRIED.getValue()) ) {
                    // The settings' UNMARRIED value maps to Tappx's SINGLE; each other status maps
                    // to the constant of the same name.
                    request.maritalStatus( AdRequest.MaritalStatus.SINGLE );
                } else if ( maritalStatus.equals(XmMaritalStatus.WIDOWED.getValue()) ) {
                    request.maritalStatus( AdRequest.MaritalStatus.WIDOWED );
                } else {
                    request.maritalStatus( AdRequest.MaritalStatus.UNKNOWN );
                }
            }

            request.mediator("x-mediate");

        } catch (Exception e) {
            Log.w("tappxsettings", e.getMessage());
        }

        return request;
    }

}

// Stand-in for Fyber's SDK (renamed app.fyber.*): the Activity that plays an ad. It shows nothing,
// and ends as an ad watched to its end and closed by the user: RESULT_OK with the interstitial's
// AD_STATUS and the rewarded video's ENGAGEMENT_STATUS.
package app.fyber.ads;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.fyber.ads.interstitials.FyberAdStatus;

public class FyberAdActivity extends Activity {

    public static final String AD_FORMAT = "AD_FORMAT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent()
                .putExtra(AD_FORMAT, getIntent().getStringExtra(AD_FORMAT))
                .putExtra("AD_STATUS", FyberAdStatus.ReasonUserClosedAd)
                .putExtra("ENGAGEMENT_STATUS", "CLOSE_FINISHED"));
        finish();
    }
}

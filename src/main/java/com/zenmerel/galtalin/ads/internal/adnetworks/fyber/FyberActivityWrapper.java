/*
 * Trampoline activity that carries a Fyber ad Intent and request code in its own extras. onCreate
 * starts the ad Intent for a result, and onActivityResult forwards an OK result to
 * ActivityResultBridge, whose registered adapter then handles it by code, before finishing.
 */
package com.zenmerel.galtalin.ads.internal.adnetworks.fyber;

import app.mediation.activityresult.ActivityResultBridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class FyberActivityWrapper extends Activity {
    private final String tag = CustomEventRewardedVideoFyber.class.getSimpleName();
    public static final String FYBER_CODE = "fyberCode";
    public static final String FYBER_INTENT = "fyberIntent";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = this.getIntent();
        Intent videoIntent = intent.getParcelableExtra(FYBER_INTENT);
        // With no code extra this is -1, and Android returns no result for a negative request
        // code.
        int code = intent.getIntExtra(FYBER_CODE, -1);
        startActivityForResult(videoIntent, code);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is forwarded; any other result finishes silently, so the adapter gets no
        // dismissal or close callback.
        if (resultCode == RESULT_OK) {
            ActivityResultBridge.getInstance().dispatchResult(requestCode, data);
        }
        // The wrapper finishes in every case so it never stays on the back stack.
        this.finish();
    }

}

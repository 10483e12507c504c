/*
 * Fetches a campaign body over HTTP GET on a new thread for each load call and passes the result
 * to the listener through a main-thread Handler. load tries the URL once, or up to twice when
 * needRepeat is set, and stops after the first success. Of its arguments it uses only the URL, the
 * transaction id, the listener and needRepeat. fetch returns the body as UTF-8 text and throws on
 * any status other than 200.
 */
package app.ads;

import app.sdk.core.common.entity.AdUnit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a campaign (GET url) on a background thread and reports the body to the listener on
 * the main thread. A request that needs a repeat is tried once more when the first try fails.
 */
public final class CampaignLoader {

    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public CampaignLoader(Context context) {
    }

    public void load(final String transactionId, final AdLoadListener listener, final boolean needRepeat, String subZoneId,
                     final String url, AdUnit adUnit, boolean refresh, boolean formAdType) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String campaign = null;
                String error = null;
                // With needRepeat, a first try that throws leaves campaign null, so a second try
                // runs. A first success ends the loop after one try.
                for (int attempt = 0; attempt < (needRepeat ? 2 : 1) && campaign == null; attempt++) {
                    try {
                        campaign = fetch(url);
                    } catch (Exception e) {
                        // Only the last failure's message is kept, and a null message becomes the
                        // text "null".
                        error = String.valueOf(e.getMessage());
                    }
                }
                final String result = campaign;
                final String failure = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            listener.onAdLoaded(transactionId, result);
                        } else {
                            listener.onAdLoadFailed(transactionId, failure);
                        }
                    }
                });
            }
        }).start();
    }

    public static String fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                // Any status other than 200, such as 204 or 404, counts as a failure and can lead
                // to the repeat.
                throw new Exception("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}

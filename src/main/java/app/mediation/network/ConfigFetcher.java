/*
 * Sends an ad request as JSON by HTTP POST to the mediation endpoint on a background AsyncTask and
 * reports the parsed response, or an error code, to an InitManager.ResponseListener on the main
 * thread. fetchAdResponse starts a MediationTask. Its doInBackground calls sendRequest, and its
 * onPostExecute turns the result into onSuccess or onError. The running flag is shared between the
 * outer object and its task: it limits each ConfigFetcher to one mediation request at a time and
 * tells cancel whether there is a task to stop. sendEvent hands its parameters and listener to a
 * separate InitTask and ignores that flag.
 */
package app.mediation.network;

import app.ads.network.model.AdNetworkParams;
import app.ads.network.model.InitListener;
import app.ads.network.model.InitTask;
import app.ads.response.AdLoadResult;
import app.ads.response.AdResponseParser;
import app.mediation.request.AdRequest;
import app.util.AdLogger;

import android.os.AsyncTask;

import androidx.annotation.NonNull;

import com.zenmerel.galtalin.ads.XmErrorCode;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;

public class ConfigFetcher implements MediationNetwork {

    /**
     * Set when a MediationTask starts and cleared again by its onPostExecute or onCancelled.
     */
    private boolean running;
    private MediationTask task;
    private final String tag = ConfigFetcher.class.getSimpleName();

    public ConfigFetcher() {
    }

    /**
     * While a task is running, a further call is only logged and its listener is never called.
     * execute runs onPreExecute synchronously, which already sets running, so the assignment after
     * execute repeats that state.
     */
    public void fetchAdResponse(AdRequest adRequest, InitManager.ResponseListener listener) {
        AdLogger.logConfig(tag + " getAdResponse");

        if (!this.running) {
            this.task = new MediationTask(adRequest, listener);
            this.task.execute();
            this.running = true;
        } else {
            AdLogger.logConfig(tag + " is AdResponseTask Running = " + true);
        }
    }

    public void sendEvent(AdNetworkParams adNetworkParams, InitListener listener) {
        new InitTask(adNetworkParams, listener).execute();
    }

    /**
     * cancel(true) may interrupt the worker. A cancelled AsyncTask calls onCancelled instead of
     * onPostExecute, so the listener receives neither success nor error.
     */
    public void cancel() {
        if (this.running) {
            this.task.cancel(true);
        }
    }

    private class MediationTask extends AsyncTask<Void, Void, AdLoadResult> {
        private AdRequest adRequest;
        private InitManager.ResponseListener listener;
        /**
         * The base URL comes from the system property galtalin.delivery.url when it is set,
         * otherwise from the default host, and the mediate/networks path is appended.
         */
        String requestUrl = System.getProperty("galtalin.delivery.url", "https://delivery.adserver.example") + "/mediation/api/v2/mediate/networks";

        MediationTask(AdRequest adRequest, InitManager.ResponseListener listener) {
            this.adRequest = adRequest;
            this.listener = listener;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            AdLogger.logConfig(ConfigFetcher.this.tag + " pre ");
            ConfigFetcher.this.running = true;
        }

        protected AdLoadResult doInBackground(Void... voids) {
            AdLogger.logConfig(ConfigFetcher.this.tag + " doInBackground ");
            return this.sendRequest(this.adRequest);
        }

        /**
         * A null result becomes SERVER_NO_DATA_SIX; a null comes from a URL, IO or JSON failure or
         * from an empty body. A result with status 200 passes its parsed AdResponse to onSuccess,
         * and any other status becomes SERVER_NO_DATA_SEVEN.
         */
        protected void onPostExecute(AdLoadResult adLoadResult) {
            AdLogger.logConfig(ConfigFetcher.this.tag + " onPostExecute ");
            ConfigFetcher.this.running = false;

            if (adLoadResult == null) {
                this.listener.onError(XmErrorCode.SERVER_NO_DATA_SIX);
                return;
            }

            if (adLoadResult.getStatusCode() == 200) {
                this.listener.onSuccess(adLoadResult.getResponse());
            } else {
                this.listener.onError(XmErrorCode.SERVER_NO_DATA_SEVEN);
            }
        }

        protected void onCancelled() {
            super.onCancelled();
            AdLogger.logConfig(ConfigFetcher.this.tag + " onCancelled ");
            ConfigFetcher.this.running = false;
        }

        /**
         * Posts the request JSON as UTF-8 and reads the reply. A result is returned only when
         * status 200 came with a non-empty body; every other outcome, including caught exceptions,
         * yields null.
         */
        private AdLoadResult sendRequest(@NonNull AdRequest adRequest) {
            AdLoadResult adLoadResult = null;
            InputStream inputStream = null;
            HttpURLConnection httpURLConnection = null;
            String response = "";

            try {
                System.out.println("***: NET: MEDIATION: " + adRequest.toJson());
                URL url = new URL(this.requestUrl);
                httpURLConnection = (HttpURLConnection)url.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setRequestProperty("Content-Type", "application/json");
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setRequestProperty( "Connection", "close" );
                // setDoOutput(true) must precede getOutputStream, and getOutputStream opens the
                // connection, so the body is written and closed before connect and
                // getResponseCode.
                OutputStreamWriter dataOutputStream = new OutputStreamWriter(httpURLConnection.getOutputStream(), "UTF-8");
                dataOutputStream.write(adRequest.toJson());
                dataOutputStream.close();
                httpURLConnection.connect();
                adLoadResult = new AdLoadResult();
                adLoadResult.setStatusCode(httpURLConnection.getResponseCode());

                if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    inputStream = httpURLConnection.getInputStream();
                    StringBuilder sb = new StringBuilder();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

                    String inputStr;
                    // Each line is appended with a newline, so a body of lines "a" and "b" becomes
                    // "a\nb\n"; an empty body leaves response as "".
                    while((inputStr = bufferedReader.readLine()) != null) {
                        sb.append(inputStr);
                        sb.append('\n');
                    }

                    response = sb.toString();
                } else if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_BAD_REQUEST) {
                    adLoadResult.onError(XmErrorCode.BAD_REQUEST);
                } else {
                    adLoadResult.onError(XmErrorCode.UNSPECIFIED);
                }

                // Only a non-empty body yields a result; everything else is reported as null
                if (!response.isEmpty()) {
                    adLoadResult.setResponse(new AdResponseParser().parse(response));
                    return adLoadResult;
                }
            } catch (MalformedURLException e) {
                AdLogger.logError("MalformedURLException in NetworkManager :: ", e);
                return null;
            } catch (IOException e) {
                AdLogger.logError("IOException in NetworkManager :: ", e);
                return null;
            } catch (JSONException e) {
                AdLogger.logError("JSONException in NetworkManager :: ", e);
                return null;
            } finally {
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }

            }

            return null;
        }
    }
}

/*
 * Performs the init request off the main thread using AsyncTask. doInBackground calls requestInit,
 * which runs fetchInitResult with the stored params: that method builds the GET URL, reads the
 * body on HTTP 200 and parses it with InitResponseParser. onPostExecute then reports the outcome
 * to the listener, and every failure path arrives there as a null result.
 */
package app.ads.network.model;

import android.os.AsyncTask;

import com.zenmerel.galtalin.ads.XmErrorCode;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;

import app.util.AdLogger;

public class InitTask extends AsyncTask<Void, Void, InitResult> {

    public InitListener listener;
    public AdNetworkParams params;

    public InitTask(AdNetworkParams params, InitListener listener)
    {
        this.params = params;
        this.listener = listener;
    }

    public InitResult requestInit() {
        return fetchInitResult(params);
    }

    /**
     * Returns null instead of throwing on any failure: a non-200 status, an empty body, a bad URL,
     * an I/O or JSON error, or a null params object, whose NullPointerException lands in the last
     * catch.
     */
    public final InitResult fetchInitResult(AdNetworkParams params) {
        HttpURLConnection connection = null;
        try {
            String resBody;
            // The galtalin.delivery.url system property can override the base URL. The three ids
            // are appended as they are, so a null deviceId appears as the text null.
            String con = System.getProperty("galtalin.delivery.url", "https://delivery.adserver.example") + "/mediation/api/v2/mediate/init"
                    + File.separator + "?appId=" + params.getAppId() + "&device_id=" + params.getDeviceId() + "&pubId=" + params.getPubId();
            URL urlPath = new URL(con);


            connection = (HttpURLConnection) urlPath.openConnection();
            connection.setRequestMethod("GET");

            InitResult results = new InitResult();
            results.setStatusCode(connection.getResponseCode());
            
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = connection.getInputStream();
                StringBuilder buffer = new StringBuilder();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

                String line;
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                    // Each line gets its newline back, so the body keeps its line breaks and a
                    // reply with at least one line is never empty.
                    buffer.append('\n');
                }

                resBody = buffer.toString();
                System.out.println("*** INIT_RESPONSE: " + resBody);

            } else {
                if (connection.getResponseCode() == HttpURLConnection.HTTP_BAD_REQUEST)
                    results.setErrorCode(XmErrorCode.BAD_REQUEST);
                else
                    results.setErrorCode(XmErrorCode.UNSPECIFIED);
                resBody = "";
            }

            // An empty body means either the status was not 200 or the reply had no lines; both
            // give a null result.
            if (!resBody.isEmpty()) {
                InitResponseParser initResponseParser = new InitResponseParser();
                InitResponse response = initResponseParser.parse(resBody);
                results.setResponse(response);
                return results;
            } else {
                return null;
            }
        } catch (MalformedURLException ex) {
            AdLogger.logError("MalformedURLException in NetworkManager :: ", ex);
        } catch (JSONException ex) {
            AdLogger.logError("JSONException in NetworkManager :: ", ex);
        } catch (IOException ex) {
            AdLogger.logError("IOException in NetworkManager :: ", ex);
        } catch (Exception ex) {
            AdLogger.logError("Exception in NetworkManager :: ", ex);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return null;
    }


    @Override
    public InitResult doInBackground(Void... voids) {
        return requestInit();

    }

    @Override
    public void onPostExecute(InitResult initResult) {
        if (initResult == null) {
            listener.onFailure(XmErrorCode.SERVER_NO_DATA_FOUR);
        } else if (initResult.getStatusCode() == 200) {
            listener.onSuccess(initResult.getResponse());
        } else {
            listener.onFailure(XmErrorCode.SERVER_NO_DATA_FOUR);
        }
    }
}

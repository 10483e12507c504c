/*
 * Sends one tracking URL at a time as an HTTP GET on a background AsyncTask, after appending
 * stored identifiers to it. start and the task share the running flag: start refuses a new URL
 * while the flag is set, and the task clears it when it finishes or is cancelled. The response
 * code is read but not used, and failures are only logged, so callers get no result back.
 */
package app.ads.tracking;

import app.util.AdLogger;

import android.content.Context;
import android.os.AsyncTask;

import com.zenmerel.galtalin.ads.internal.utils.SharedPrefUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class TrackerResponseHandler implements RemoteTracker {

    /**
     * True from start until onPostExecute or onCancelled; a URL passed while it is set is dropped
     * with a warning, not queued.
     */
    public boolean running;
    public TrackingTask trackingTask;
    /**
     * Kept from the last accepted start call; appendIds reads the stored ids through it on the
     * background thread.
     */
    public Context context;


    public void start(String url, Context context) {
        if (!running) {
            this.context = context;
            trackingTask = new TrackingTask();
            // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of
            // waiting on the default serial executor.
            trackingTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
            // Set here as well as in onPreExecute, so the flag is on as soon as start returns.
            running = true;
        } else {
            AdLogger.logWarning("RemoteTrackerClient :: one task is already in running state");
        }
    }

    public class TrackingTask extends AsyncTask<String, Integer, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            running = true;
        }

        @Override
        public Void doInBackground(String... params) {

            HttpURLConnection connection = null;
            StringBuffer builtString = new StringBuffer();
            try {
                String url = params[0];

                url = appendIds(url);
                System.out.println("***: NET: TRACKING: " + url);
                URL impDURL = new URL(url);

                connection = (HttpURLConnection) impDURL.openConnection();
                connection.setRequestMethod("GET");
                connection.connect();
                // Reading the response code makes the request actually go out and waits for the
                // reply.
                connection.getResponseCode();

            } catch (MalformedURLException e) {
                AdLogger.logError("MalformedURLException in NetworkManager :: ", e);
            } catch (IOException e) {
                AdLogger.logError("IOException in NetworkManager :: ", e);
            } finally {
                if (connection != null)
                    connection.disconnect();
            }
            return null;
        }

        /**
         * Appends five ids as query parameters, each prefixed with '&', so the incoming URL should
         * already hold a '?'. Only the device identifier is replaced by an empty string when null;
         * StringBuffer.append writes the text null for any other null id. Example: "t?x=1" becomes
         * "t?x=1&apfl=A&fiba=F&faba=B&anon=N&gaid=G".
         */
        public final String appendIds(String url) {

            String appsflyer_id = SharedPrefUtil.getAppsflyerId(context);
            String fiba_id = SharedPrefUtil.getFirebaseId(context);
            String faba_id = SharedPrefUtil.getFacebookId(context);
            String anon_id = SharedPrefUtil.getAnonId(context);
            String gaid_id = SharedPrefUtil.getDeviceIdentifier(context);
            if (null == gaid_id)
                gaid_id = "";

            StringBuffer ids = new StringBuffer();
            ids.append(url);
            ids.append("&apfl=");
            ids.append(appsflyer_id);
            ids.append("&fiba=");
            ids.append(fiba_id);
            ids.append("&faba=");
            ids.append(faba_id);
            ids.append("&anon=");
            ids.append(anon_id);
            ids.append("&gaid=");
            ids.append(gaid_id);
            return ids.toString();
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Clearing the flag here lets the next start call run a new task.
            running = false;
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
            running = false;
        }
    }
}

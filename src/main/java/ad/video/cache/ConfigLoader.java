/*
 * load makes sure the cache directory exists. fetch builds the zone request URL, reads the whole
 * answer as UTF-8 text, parses it into ZoneData, and maps each kind of failure to its own
 * AdErrorType.
 */
package ad.video.cache;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads zone configurations from the server at Config.getEndpoint():
 * GET <endpoint>?zone=<zone key>&test=<force>&appid=..&sdkv=.. answers the JSON that ZoneData reads.
 */
public class ConfigLoader {

    /**
     * Makes the video cache directory; fails when it cannot be created.
     */
    public static void load() throws AdException {
        File dir = new File(VideoCache.getCacheDir());
        // isDirectory is checked first, so an existing directory passes. Otherwise a false from
        // mkdirs means the directory could not be made, for example because a plain file has that
        // name.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new AdException(AdErrorType.UNKNOWN);
        }
    }

    /**
     * No endpoint gives NETWORK_NOT_READY, a failed request NETWORK, an unreadable answer RESPONSE.
     */
    public static ZoneData fetch(String zoneId, boolean force) throws AdException {
        String endpoint = Config.getEndpoint();
        if (endpoint.isEmpty()) {
            throw new AdException(AdErrorType.NETWORK_NOT_READY);
        }
        // appendQueryParameter percent-encodes each value and keeps any query the endpoint already
        // has; zone "a b" goes out as "zone=a%20b", and force false as "test=false".
        String url = Uri.parse(endpoint).buildUpon()
                .appendQueryParameter("zone", zoneId)
                .appendQueryParameter("test", String.valueOf(force))
                .appendQueryParameter("appid", Config.getAppId())
                .appendQueryParameter("sdkv", "1.1.11")
                .build().toString();
        String body;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new AdException(AdErrorType.NETWORK);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            // The whole body is buffered before decoding, so a multi-byte UTF-8 character split
            // across two reads is still decoded correctly.
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            in.close();
            // The body is decoded as UTF-8 whatever charset the response's Content-Type names.
            body = out.toString("UTF-8");
        } catch (IOException e) {
            throw new AdException(AdErrorType.NETWORK);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        try {
            // Parsing happens after the connection is closed, and malformed JSON becomes RESPONSE.
            return new ZoneData(new JSONObject(body));
        } catch (JSONException e) {
            throw new AdException(AdErrorType.RESPONSE);
        }
    }
}

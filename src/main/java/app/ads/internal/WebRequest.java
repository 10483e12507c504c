package app.ads.internal;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * An HTTP GET of one URL. makeCall blocks, so it runs off the main thread.
 */
public class WebRequest {

    public static class WebRequestFactory {
        public WebRequest createWebRequest() {
            return new WebRequest();
        }
    }

    public String urlString;

    public void setUrlString(final String urlString) {
        this.urlString = urlString;
    }

    /**
     * @return the response body.
     * @throws IOException when the request fails or the status is not 2xx.
     */
    public String makeCall() throws IOException {
        final HttpURLConnection connection = (HttpURLConnection) new URL(urlString).openConnection();
        connection.setRequestProperty("User-Agent", SdkInfo.getUserAgent());
        try {
            final int status = connection.getResponseCode();
            if (status < 200 || status > 299) {
                throw new IOException("HTTP " + status + " for " + urlString);
            }
            try (InputStream in = connection.getInputStream()) {
                final ByteArrayOutputStream body = new ByteArrayOutputStream();
                final byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    body.write(buffer, 0, n);
                }
                return body.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }
}

/*
 * Describes one download: payload, source url, target file name, weight and callback. It also
 * holds a normalized url, computed once in the constructor and later used to generate the task id.
 */
package a.e.a.g.download;

import java.net.MalformedURLException;
import java.net.URL;

public class DownloadRequest<T> {
    public DownloadCallback callback;
    public String fileName;
    public String normalizedUrl;
    public T payload;
    public String tag;
    public String url;
    /**
     * The constructor always replaces this default. DownloadWorker skips the lookup and returns a
     * retryable result when weight is 0.
     */
    public int weight = 100;

    public DownloadRequest(T payload, String url, String fileName, int weight, DownloadCallback downloadCallback) {
        this.payload = payload;
        this.url = url;
        this.fileName = fileName;
        this.weight = weight;
        this.callback = downloadCallback;
        // Keeps only protocol, host and path, so urls that differ only in port, query, fragment or
        // user info normalize alike. A malformed url gives an empty string.
        try {
            URL parsedUrl = new URL(url);
            StringBuilder builder = new StringBuilder();
            builder.append(parsedUrl.getProtocol());
            builder.append("://");
            builder.append(parsedUrl.getHost());
            builder.append(parsedUrl.getPath());
            this.normalizedUrl = builder.toString();
        } catch (MalformedURLException e) {
            this.normalizedUrl = "";
        }
    }

    public String getUrl() {
        return this.url;
    }

    public String getFileName() {
        return this.fileName;
    }

    public int getWeight() {
        return this.weight;
    }

    public DownloadCallback getCallback() {
        return this.callback;
    }

    public String getTag() {
        return this.tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getNormalizedUrl() {
        return this.normalizedUrl;
    }
}

/*
 * Sink for download log lines, each given with a tag and a message.
 */
package a.e.a.g.download.n;

public interface DownloadLogger {
    void log(String tag, String message);
}

/*
 * parse fills the fields from one creative's JSON, and prepare then downloads the main file and
 * the optional template over HTTP into the creative's directory. Only after both downloads succeed
 * is the creative marked Prepared. cachedFile and getFile address files in that directory by name,
 * and clearFiles deletes the whole directory. parse must run before prepare, because prepare reads
 * url, cacheKey and templateName.
 */
package ad.video.cache;

import android.net.Uri;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One creative: a video (with its page template) or an HTML bundle (zip). prepare downloads its
 * files into VideoCache.getCacheDir()/<id>/, where cacheKey names the video or zip file.
 */
public class AdCreative implements Serializable, AdSession2 {

    public enum Type { Video, HtmlVideo }

    public enum CreativeState { None, Prepared }

    /**
     * The cache subdirectory is named by this id, so creatives with equal ids read and write the
     * same files.
     */
    public int id;
    /** Position of the creative's campaign in its zone. */
    public final int index;
    public final int campaignId;
    public Type type;
    public String name;
    public String url;
    public String cacheKey;
    public String templateUrl;
    public String templateName;
    public String viewCompletedTrackingUrl;
    public int forceViewSeconds;
    public String content;
    public AppConfig appConfig;
    public CreativeState state = CreativeState.None;

    public AdCreative(int campaignId, int index) {
        this.campaignId = campaignId;
        this.index = index;
    }

    public void parse(JSONObject response) {
        id = response.optInt("creativeId");
        // Any type other than "html", including a missing one, is treated as Video.
        type = "html".equals(response.optString("type")) ? Type.HtmlVideo : Type.Video;
        name = response.optString("name");
        url = response.optString("url");
        // This is the URL's last path segment, e.g. ".../media/abc.mp4?x=1" gives "abc.mp4"; an
        // empty url gives null.
        cacheKey = Uri.parse(url).getLastPathSegment();
        templateUrl = response.optString("templateUrl");
        // optString returns "" for a missing key, so a creative without templateUrl gets a null
        // templateName and prepare skips the template.
        templateName = templateUrl.isEmpty() ? null : Uri.parse(templateUrl).getLastPathSegment();
        viewCompletedTrackingUrl = response.optString("viewCompletedTrackingUrl");
        forceViewSeconds = response.optInt("forceViewSeconds");
        JSONObject config = response.optJSONObject("appConfig");
        // A missing appConfig still yields an AppConfig built from an empty object, so
        // getAppConfig is non-null after parse and its strings read "".
        appConfig = new AppConfig(config == null ? new JSONObject() : config);
        // content keeps the whole creative JSON as received.
        content = response.toString();
    }

    public Type getType() {
        return type;
    }

    public void setState(CreativeState state) {
        this.state = state;
    }

    /**
     * Takes over the state of the same creative prepared for another zone; the files are shared.
     */
    public void copyFrom(AdCreative other) {
        state = other.state;
    }

    public void prepare() throws AdException {
        download(url, cacheKey);
        if (templateName != null) {
            download(templateUrl, templateName);
        }
        // A failed download throws before this line, so the state stays as it was.
        state = CreativeState.Prepared;
    }

    public final void download(String fileUrl, String fileName) throws AdException {
        HttpURLConnection connection = null;
        try {
            File file = getFile(fileName);
            // The result of mkdirs is ignored; a directory that cannot be made makes the
            // FileOutputStream fail with an IOException, which ends up as NETWORK.
            file.getParentFile().mkdirs();
            connection = (HttpURLConnection) new URL(fileUrl).openConnection();
            // Any status other than 200 counts as a network failure, and nothing is written to
            // disk.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new AdException(AdErrorType.NETWORK);
            }
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            } catch (IOException e) {
                // A partly written file must not count as cached.
                file.delete();
                // The exception is rethrown so the outer catch turns it into the same NETWORK
                // error as a failed connection.
                throw e;
            }
        } catch (IOException e) {
            throw new AdException(AdErrorType.NETWORK);
        } finally {
            if (connection != null) {
                // The disconnect in this finally block runs on success and on every failure.
                connection.disconnect();
            }
        }
    }

    /**
     * The cached file, or null while it is not downloaded.
     */
    public File cachedFile(String key) {
        File file = getFile(key);
        // isFile is false for a missing path and for a directory, so both give null.
        return file.isFile() ? file : null;
    }

    public void clearFiles() {
        // This is the same directory getFile uses, built by string concatenation: if the cache dir
        // is "/c/", id 42 gives "/c/42".
        VideoCache.deleteRecursive(new File(VideoCache.getCacheDir() + id));
    }

    public int getAdId() {
        // This returns the campaign id, not the creative id; getCreativeId gives the creative id.
        return campaignId;
    }

    public File getFile(String path) {
        return new File(VideoCache.getCacheDir() + id, path);
    }

    public String getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }

    public String getViewCompletedTrackingUrl() {
        return viewCompletedTrackingUrl;
    }

    public AppConfig getAppConfig() {
        return appConfig;
    }

    public String getName() {
        return name;
    }

    public int getCreativeId() {
        return id;
    }

    public int getForceViewSeconds() {
        return forceViewSeconds;
    }

    public String getTemplateName() {
        return templateName;
    }

    public String getVideoName() {
        return cacheKey;
    }
}

/*
 * Describes a loaded ad's data (ids, files, JSON parsing, URLs and view timing), which
 * TrackingManager2 reads to build payloads and view logs.
 */
package ad.video.cache;

import java.io.File;

import org.json.JSONObject;

public interface AdSession2 {
    int getAdId();

    File getFile(String path);

    void parse(JSONObject response);

    String getUrl();

    String getContent();

    String getViewCompletedTrackingUrl();

    AppConfig getAppConfig();

    String getName();

    int getCreativeId();

    int getForceViewSeconds();

    String getTemplateName();

    String getVideoName();
}

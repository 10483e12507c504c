package ad.video.cache;

import org.json.JSONObject;

/**
 * Gives read access to an ad's state, title and JSON info.
 */
public interface AdDataSource {

  AdState getAdState();

  String getTitle();

  JSONObject getInfo();
}

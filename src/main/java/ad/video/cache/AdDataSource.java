package ad.video.cache;

import org.json.JSONObject;

/**
 * Gives read access to an ad's state, title (the ad_deliver_test flag), JSON info and the zone's
 * session settings.
 */
public interface AdDataSource {

  AdState getAdState();

  String getTitle();

  JSONObject getInfo();

  SessionImpl getSettings();

  SessionImpl getSession();

  String getMedia();
}

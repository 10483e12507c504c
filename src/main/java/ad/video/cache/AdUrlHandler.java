/*
 * Handles URLs sent from an ad web page, where the host names a command and the last path segment
 * is a JSON object of arguments. Each known command reads its arguments and forwards them to the
 * listener, cast to TrackingManager2. Some commands also send a reply to the view through
 * JsResponder, keyed by the request's __callbackId. Every path returns true, so each URL counts as
 * handled, including malformed or unknown ones.
 */
package ad.video.cache;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.NoSuchElementException;

import org.json.JSONException;
import org.json.JSONObject;

public class AdUrlHandler implements WebAdHost {
  public final AdEventListener2 listener;

  public AdUrlHandler(AdEventListener2 listener) {
    this.listener = listener;
  }

  @Override
  public boolean handleUrl(@NonNull AdTag view, @NonNull String url) {
    Uri u = Uri.parse(url);
    String command = u.getHost();
    JSONObject info;
    try {
      String j = u.getLastPathSegment();
      // An empty or missing last segment gives a null payload, which is dropped at the null check
      // below; text that is not JSON is dropped in the catch.
      info = TextUtils.isEmpty(j) ? null : new JSONObject(j);
    } catch (Exception e) {
      AdLog.checkDebugMode();
      return true;
    }
    if (info == null) {
      return true; // ignore invalid command
    }

    // Stays null when the payload has no __callbackId, and that null is still passed to respond.
    String callbackId = null;
    try {
      callbackId = info.getString("__callbackId");
    } catch (JSONException e) {
      // do nothing
    }
    switch (command) {
      case "loadAdInfo": {
        // A null payload sends no reply to the page.
        String json = ((TrackingManager2)listener).buildPayload();
        if (json == null) {
          return true;
        } else {
          ((JsResponder) view).respond(callbackId, json);
        }
        break;
      }
      case "sendRequest": {
        String url2;
        try {
          url2 = info.getString("url");
        } catch (JSONException e) {
          AdLog.checkDebugMode();
          return true;
        }
        // String.valueOf turns whatever checkRedirect returns into the reply text.
        String result = String.valueOf(((TrackingManager2)listener).checkRedirect(url2));
        ((JsResponder) view).respond(callbackId, result);
        break;
      }
      case "requestOrientation": {
        int orientation;
        try {
          orientation = info.getInt("orientation");
        } catch (JSONException e) {
          AdLog.checkDebugMode();
          return true;
        }
        // Codes other than 1, 2 or 3 fall back to LANDSCAPE inside fromValue.
        RequestedOrientation requested = RequestedOrientation.fromValue(orientation);
        ((TrackingManager2)listener).onResult(requested);
        break;
      }
      case "closeAd": {
        boolean endCardShowing;
        try {
          endCardShowing = info.getBoolean("showEndCard");
        } catch (JSONException e) {
          AdLog.checkDebugMode();
          return true;
        }
        ((TrackingManager2)listener).onVisibilityChanged(endCardShowing);
        break;
      }
      case "sendViewLog": {
        String queryStr;
        try {
          queryStr = info.getString("queryString");
        } catch (JSONException e) {
          AdLog.checkDebugMode();
          return true;
        }
        QueryParams params = new QueryParams(queryStr);
        boolean started;
        float elapsed;

        try {
          // started is the opposite of view_completed. For example,
          // "view_completed=true&view_time=3.5" gives started false and elapsed 3.5, and a missing
          // key is caught below as NoSuchElementException.
          started = !params.getBoolean("view_completed");
          elapsed = params.getFloat("view_time");
        } catch (NoSuchElementException e) {
          AdLog.checkDebugMode();
          return true;
        }
        ((TrackingManager2)listener).trackView(queryStr, started, elapsed);
        break;
      }
      case "openClickUrl": {
        String url2;
        try {
          url2 = info.getString("url");
        } catch (JSONException e) {
          AdLog.checkDebugMode();
          return true;
        }
        ((TrackingManager2)listener).trackUrl(url2);
        break;
      }
    }
    // A command that matches no case reaches this line and is also reported as handled.
    return true;
  }
}

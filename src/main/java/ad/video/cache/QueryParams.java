/*
 * Holds a raw query string and parses it into a key-value map only on first access. The typed
 * getters and the put methods both go through that map. toString rebuilds a query string from the
 * map's current contents.
 */
package ad.video.cache;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Iterator;
import java.util.NoSuchElementException;

public class QueryParams {
  /**
   * Null until getParams first parses query.
   */
  public HashMap<String, String> params = null;
  public final String query;

  public QueryParams(@NonNull String queryStr) {
    super();
    query = queryStr;
  }

  public String putFloat(@NonNull String key, float value) {
    return put(key, Float.toString(value));
  }

  public String putInt(@NonNull String key, int value) {
    return put(key, Integer.toString(value));
  }

  public String put(@NonNull String key, String value) {
    if (value == null) {
      // A null value is stored as an empty string.
      value = "";
    }
    HashMap<String, String> params = getParams();
    String result = params.put(key, value);
    setParams(params);
    return result;
  }

  public final HashMap<String, String> getParams() {
    if (params == null) {
      params = new HashMap<>();
      // For example, "a=1&b&=x&c=d=e" gives a=1, b="" and c="d=e", and the pair with an empty key
      // is skipped.
      String[] params2 = query.split("&");
      for (String p : params2) {
        String[] data = p.split("=", 2);
        if (data[0].equals("")) {
          continue;
        }
        params.put(data[0], (data.length == 1) ? "" : data[1]);
      }
    }
    return params;
  }

  public final void setParams(@NonNull HashMap<String, String> params) {
    this.params = params;
  }

  public boolean getBoolean(@NonNull String key) {
    // Boolean.parseBoolean is true only for "true" in any letter case, so any other value gives
    // false.
    return Boolean.parseBoolean(getValue(key));
  }

  public float getFloat(@NonNull String key) {
    return Float.parseFloat(getValue(key));
  }

  public final String getValue(String key) {
    HashMap<String, String> params = getParams();
    if (!params.containsKey(key)) {
      // A missing key throws NoSuchElementException, which AdUrlHandler catches for sendViewLog.
      throw new NoSuchElementException(key);
    }
    return params.get(key);
  }

  @Override
  public String toString() {
    // Pairs come out in HashMap iteration order, not the original order, and values are written as
    // stored, with no encoding.
    HashMap<String, String> hash = getParams();
    Iterator<String> i = hash.keySet().iterator();
    if(!i.hasNext()) {
      return "";
    }
    StringBuilder sb = new StringBuilder();
    String key = i.next();
    String value = hash.get(key);
    if (value == null) {
      value = "";
    }
    sb.append(key).append("=").append(value);
    while (i.hasNext()) {
      key = i.next();
      value = hash.get(key);
      if (value == null) {
        value = "";
      }
      sb.append("&").append(key).append("=").append(value);
    }
    return sb.toString();
  }
}

package app.ads.internal;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

	public static boolean getBoolean(final JSONObject json, final String key,
			final boolean defaultValue) {
		// isNull is true both for a missing key and for JSON null, so both give the default.
		// Values of another type also fall back through optBoolean.
		if (json.isNull(key)) {
			return defaultValue;
		} else {
			return json.optBoolean(key, defaultValue);
		}

	}

	public static String getString(final JSONObject json, final String key,
			final String defaultValue) {
		if (json.isNull(key)) {
			return defaultValue;
		} else {
			// optString turns any other value into text, e.g. 42 becomes "42". Only a missing or
			// null key gives the default.
			return json.optString(key, defaultValue);
		}
	}

	public static int getInt(final JSONObject json, final String key,
			final int defaultValue) {
		if (json.isNull(key)) {
			return defaultValue;
		} else {
			// optInt also parses numeric strings and truncates decimals, so "7" and 7.9 both give
			// 7. Other values give the default.
			return json.optInt(key, defaultValue);
		}
	}

	public static long getLong(final JSONObject json, final String key,
			final long defaultValue) {
		if (json.isNull(key)) {
			return defaultValue;
		} else {
			return json.optLong(key, defaultValue);
		}
	}

	/**
	 * Returns null for a missing key, a JSON null or a value that is not an array.
	 */
	public static JSONArray getJSONArray(final JSONObject json, final String key) {
		if (json.isNull(key)) {
			return null;
		} else {
			return json.optJSONArray(key);
		}
	}

	public static int getIntAt(final JSONArray json, final int index,
			final int defaultValue) {
		// An index out of range also counts as null, so it gives the default instead of throwing.
		if (json.isNull(index)) {
			return defaultValue;
		}
		return json.optInt(index, defaultValue);
	}

	public static JSONObject getJSONObjectAt(final JSONArray json,
			final int index) {
		if (json.isNull(index)) {
			return null;
		}
		// A non-object element makes getJSONObject throw; that case also returns null.
		try {
			return json.getJSONObject(index);
		} catch (final JSONException e) {
			return null;
		}
	}

	public static void putString(final JSONObject json, final String key,
			final String value) {
		// Null and empty values are skipped, so the key stays absent rather than being set to "".
		if (value != null && !value.equals("")) {
			try {
				json.put(key, value);
			} catch (final JSONException e) {
				return;
			}
		}
	}

	public static void putInt(final JSONObject json, final String key,
			final int value) {
		// A failed put is ignored and leaves the object unchanged, with no signal to the caller.
		try {
			json.put(key, value);
		} catch (final JSONException e) {
			return;
		}
	}

	public static void putLong(final JSONObject json, final String key,
			final long value) {
		try {
			json.put(key, value);
		} catch (final JSONException e) {
			return;
		}
	}

	public static void putBoolean(final JSONObject json, final String key,
			final boolean value) {
		try {
			json.put(key, value);
		} catch (final JSONException e) {
			return;
		}
	}

	/**
	 * Parse a JSONObject from a string. Returns null if parsing fails.
	 * 
	 * @param data
	 *            The JSON string data.
	 * @return A JSONObject for the given string, or null if the string is
	 *         invalid JSON.
	 */
	public static JSONObject parseJsonObject(final String data) {
		try {
			// The text must be a single JSON object; an array string such as "[1]" also returns
			// null.
			return new JSONObject(data);
		} catch (final JSONException e) {
			return null;
		}
	}

	/**
	 * Turns an json object into a map by putting all top level entries in
	 * the map for that object. If any values can not be properly casted
	 * to strings, they will be left out of the map and not included.
	 * @param object the object to turn into a map
	 * @return Map with top level keys of the json object to values
	 */
	public static Map<String, String> toMap(final JSONObject object) {
		final Map<String, String> map = new HashMap<String, String>();
		final Iterator<String> iterator = object.keys();

		while (iterator.hasNext()) {
			final String key = iterator.next();
			// Only missing or JSON-null values are skipped. Nested objects and arrays are kept as
			// their JSON text.
			final String value = getString(object, key, null);
			if (value != null) {
				map.put(key, value);
			}
		}

		return map;
	}


	/**
	 * Wrapper for calling static Json utility methods.
	 */
	public static class JsonUtilsWrapper {
		/**
		 * Every method delegates unchanged to the static helper of the same name.
		 */
		public JsonUtilsWrapper() {
		}

		public boolean getBoolean(final JSONObject json, final String key,
				final boolean defaultValue) {
			return JsonUtils.getBoolean(json, key, defaultValue);
		}

		public String getString(final JSONObject json, final String key, final String defaultValue) {
			return JsonUtils.getString(json, key, defaultValue);
		}

		public int getInt(final JSONObject json, final String key, final int defaultValue) {
			return JsonUtils.getInt(json, key, defaultValue);
		}

		public Map<String, String> toMap(final JSONObject object) {
			return JsonUtils.toMap(object);
		}

		public void putString(final JSONObject json, final String key, final String value) {
			JsonUtils.putString(json, key, value);
		}

		public void putInt(final JSONObject json, final String key, final int value) {
			JsonUtils.putInt(json, key, value);
		}

		public void putBoolean(final JSONObject json, final String key, final boolean value) {
			JsonUtils.putBoolean(json, key, value);
		}

		public JSONObject parseJsonObject(final String data) {
			return JsonUtils.parseJsonObject(data);
		}
	}
}

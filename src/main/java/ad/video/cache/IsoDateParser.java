/*
 * Turns an ISO-8601 timestamp into a Calendar: a trailing Z becomes "+0000", otherwise the last
 * colon is removed so an offset like "+09:00" becomes "+0900". The result is then parsed with
 * isoFormat. A string with neither Z nor a colon throws ParseException.
 */
package ad.video.cache;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class IsoDateParser {
	public static final SimpleDateFormat isoFormat = new SimpleDateFormat(
			"yyyy-MM-dd'T'HH:mm:ssZ");

	public static Calendar parseIsoDate(String isoDate) throws ParseException {
		String date = null;
		final int iz = isoDate.lastIndexOf('Z');
		if (iz >= 0) {
			date = isoDate.substring(0, iz) + "+0000";
		} else {
			final int ic = isoDate.lastIndexOf(':');
			if (ic < 0)
				throw new ParseException("Invalid length", 0);
			date = isoDate.substring(0, ic) + isoDate.substring(ic + 1);
		}
		final Date date2 = isoFormat.parse(date);
		final Calendar result = Calendar.getInstance();
		result.setTime(date2);
		return result;
	}
}

/*
 * Holds one AdCreative per zone id in a static HashMap shared across the process. put replaces any
 * earlier creative for the zone, get returns null for an unknown zone, and clear empties every
 * zone.
 */
package ad.video.cache;

import java.util.HashMap;

public class WebViewCache
{
	public static HashMap<Integer,AdCreative>views= new HashMap<>();
	public static void clear()
	{
		views.clear();
	}
	public static void put(Integer zoneId,AdCreative ad){
		views.put(zoneId,ad);
	}
	public static boolean contains(Integer zoneId)
	{
		return views.containsKey(zoneId);
	}
	public static AdCreative get(Integer zone)
	{
		return views.get(zone);
	}
	public static void remove(Integer zoneId){
		if(WebViewCache.contains(zoneId)) {
			views.remove(zoneId);
		}
	}
}

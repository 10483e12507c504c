/*
 * Fetches zone data and manages the on-disk cache of creative videos under the app files
 * directory. loadZone runs the fetch on the background executor but blocks until it ends, handing
 * the result back through the static currentZone field. fetchVideos walks each ad's next campaign
 * and creative, either reusing a WebViewCache entry or preparing the creative and caching it. The
 * remaining helpers measure the cache in MB, delete it, and reset creative states after files are
 * removed.
 */
package ad.video.cache;

import java.io.File;
import java.util.Iterator;

public class VideoCache {

	/**
	 * Written by loadZone's background task; loadZone returns whatever it holds once that task has
	 * finished.
	 */
	public static ZoneData currentZone;

	public static ZoneData getCurrentZone() {
		return currentZone;
	}

	public static ZoneData setCurrentZone(ZoneData zone) {
		currentZone = zone;
		return zone;
	}

	/**
	 * A fetched tag equal to the literal "null" is replaced with "true" or "false" from force. A
	 * zone with no campaigns is reported as AD_STOCK_OUT and becomes null. Errors while waiting
	 * are swallowed.
	 */
	public static ZoneData loadZone(final String zoneId, final boolean force) {
		try {
			final FutureList list = new FutureList<>();
			AdLog.checkDebugMode();
			list.add(ExecutorHub.backgroundExecutor.submit(new Runnable() {
				@Override
				public void run() {
					try {
						AdLog.checkDebugMode();
						setCurrentZone(ConfigLoader.fetch(zoneId, force));
						AdLog.checkDebugMode();
						if ("null".equals(getCurrentZone().tag)) {
							getCurrentZone().tag = String.valueOf(force);
						}
						AdLog.checkDebugMode();
						if (zoneHasNoFiles(getCurrentZone())) {
							throw new AdException(AdErrorType.AD_STOCK_OUT);
						}
						ViewLogManager.getInstance(getCurrentZone().session.userId, getCurrentZone().session.sessionId);
						AdLog.checkDebugMode();
					}
					catch (AdException ex) {
						AdLog.checkDebugMode();
						AdTracker.reportError(ex.reason, zoneId);
						VideoCache.setCurrentZone(null);
					}
				}
			}));
			list.awaitAll();
			AdLog.checkDebugMode();
		}
		catch (Exception e) {
			AdLog.checkDebugMode();
		}
		return currentZone;
	}

	/**
	 * Fire-and-forget: the RetryTask runs later, and a rejected submit is swallowed.
	 */
	public static void downloadZoneAsync(ZoneData zone, int index) {
		try {
			ExecutorHub.backgroundExecutor.submit(new RetryTask(zone, index));
		} catch (Exception e) {
			AdLog.checkDebugMode();
		}
	}

	public static boolean zoneHasNoFiles(ZoneData zone) {
		return isZoneEmpty(zone);
	}

	public static void downloadZoneVideos(ZoneData zone) {
		fetchVideos(zone);
	}

	/**
	 * Sums file sizes recursively and divides by 1,000,000 with truncation, so 2,500,000 bytes
	 * gives 2.
	 */
	public static long getCacheSizeMb() {
		File cacheDir = new File(getCacheDir());
		return sizeOf(cacheDir) / 1000000L;
	}

	public static String getCacheDir() {
		return AppContext.getFilesPath() + "/WebApiManager/videos/";
	}

	public static void refreshZone(ZoneData zone) {
		try {
			getCacheSizeMb();
			fetchVideos(zone);
		} catch (Exception e) {
			AdLog.checkDebugMode();
		}
	}

	/**
	 * Although the work is submitted to the executor, this waits on it, so the caller blocks until
	 * the downloads end.
	 */
	public static void refreshZoneAsync(final ZoneData zone) {
		try {
			getCacheSizeMb();
			final FutureList futureList = new FutureList<>();
			futureList.add(ExecutorHub.backgroundExecutor.submit(new Runnable() {
				@Override
				public void run() {
					downloadZoneVideos(zone);
				}
			}));
			futureList.awaitAll();
		} catch (Exception e) {
			AdLog.checkDebugMode();
		}
	}

	/**
	 * Handles one campaign and creative per ad, stopping early when either is missing, and
	 * swallows any error outside the retry loop.
	 */
	public static void fetchVideos(ZoneData zone) {
		try {
			for (AdInfo adInfo : zone.zones.values()) {
				int retryCount = 0;

				// up to 10 attempts, waiting 20 seconds before each retry
				while (true) {
					try {
						if (false) {
							throw new AdException((AdErrorType) null);
						}

						if (retryCount > 0) {
							Thread.sleep(20000L);
						}

						AdCampaign campaign = adInfo.nextCampaign();
						if (campaign == null) {
							break;
						}

						AdCreative creative = campaign.nextCreative();
						if (creative == null) {
							break;
						}

						campaign.userId = zone.session.userId;
						campaign.sessionId = zone.session.sessionId;
						// A creative already held in WebViewCache copies that entry's state
						// instead of being prepared again.
						if (WebViewCache.contains(creative.id)) {
							creative.copyFrom(WebViewCache.get(creative.id));
							break;
						}
						creative.prepare();
						WebViewCache.put(creative.id, creative);
						break;
					} catch (AdException e) {
						if (++retryCount == 10) {
							break;
						}
					} catch (InterruptedException e) {
						if (++retryCount == 10) {
							break;
						}
					}
				}
			}

		} catch (Exception e) {
			AdLog.checkDebugMode();
		}
	}

	/**
	 * Counts campaigns across all ads, skipping ads with a null list, so a zone whose ads all lack
	 * campaigns counts as empty.
	 */
	public static boolean isZoneEmpty(ZoneData zone) {
		int campaignCount = 0;

		for (AdInfo adInfo : zone.zones.values()) {
			if (adInfo.campaignList == null) {
				continue;
			}
			for (AdCampaign campaign : adInfo.getCampaigns()) {
				++campaignCount;
			}
		}

		return campaignCount == 0;
	}

	public static long sizeOf(File file) {
		long size = 0L;
		if (file.isDirectory()) {
			File[] children = file.listFiles();

			for (File child : children) {
				size += sizeOf(child);
			}
		}

		if (file.isFile()) {
			size += file.length();
		}

		return size;
	}

	public static void clearCache() {
		File cacheDir = new File(getCacheDir());
		if (cacheDir.exists()) {
			deleteRecursive(cacheDir);
		}
	}

	/**
	 * Children are deleted first because File.delete fails on a directory that is not empty.
	 */
	public static void deleteRecursive(File file) {
		if (file.isDirectory()) {
			File[] children = file.listFiles();

			for (File child : children) {
				deleteRecursive(child);
			}
		}

		file.delete();
	}

	/**
	 * Resets every non-null creative to None and clears its files while keeping the zone's
	 * structure; a null zone is ignored.
	 */
	public static void discardZone(final ZoneData zone) {
		if (zone == null) {
			return;
		}

		Iterator<AdInfo> iterator = zone.zones.values().iterator();

		while (iterator.hasNext()) {
			for (AdCampaign campaign : iterator.next().getCampaigns()) {
				if (campaign != null) {
					for (AdCreative creative : campaign.creatives) {
						if (creative != null) {
							creative.setState(AdCreative.CreativeState.None);
							creative.clearFiles();
						}
					}
				}
			}
		}

	}

	public static void discardCreatives(ZoneData zone, int creativeId) {
		// The creative's directory is deleted even when the zone is null; in-memory resets apply
		// only to creatives with that id.
		File creativeDir = new File(getCacheDir() + "/" + String.valueOf(creativeId));
		if (creativeDir.exists()) {
			deleteRecursive(creativeDir);
		}

		if (zone == null) {
			return;
		}

		Iterator<AdInfo> iterator = zone.zones.values().iterator();

		while (iterator.hasNext()) {
			for (AdCampaign campaign : iterator.next().getCampaigns()) {
				if (campaign != null) {
					for (AdCreative creative : campaign.creatives) {
						if (creative != null && creative.id == creativeId) {
							creative.setState(AdCreative.CreativeState.None);
							creative.clearFiles();
						}
					}
				}
			}
		}
	}
}

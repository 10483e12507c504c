/*
 * Loads ad zones, caches them and shows their ads through one shared controller. loadZone, often
 * called through loadAsync on the background executor, sets up settings and callbacks once. It
 * then fetches a ZoneData through VideoCache, stores it in zoneCache and maps each ad id to its
 * zone in adToZone, and starts two timers. One timer recomputes readiness into adStatus every 60 s
 * and reports changes; the other re-fetches every cached zone at the session timeout. loadZone,
 * both timer tasks and the refresh after an ad closes all hold the static lock, and the timer
 * tasks do nothing while the app is in the background.
 */
package ad.video.cache;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import jp.maio.sdk.android.AdFullscreenActivity;
import jp.maio.sdk.android.HtmlBasedAdActivity;

public class AdController {

	/**
	 * The single shared controller; every static entry point below works on this object.
	 */
	public static final AdController instance = new AdController();
	/**
	 * Set only after initialize finishes without an AdException; isReady and canShowZone both
	 * require it.
	 */
	public static boolean initialized = false;
	public static Object lock = new Object();

	/**
	 * Maps an ad id to its last reported readiness as "true" or "false". A newly seen id holds "",
	 * which matches neither, so the first updateAdStatus pass always reports it.
	 */
	public final HashMap<String, String> adStatus = new HashMap<>();
	/**
	 * Maps a zone id to its fetched data. A failed fetch stores null under the key, and loadZone
	 * then skips that id on later calls because it checks only for the key.
	 */
	public final HashMap<String, ZoneData> zoneCache = new HashMap<>();
	/**
	 * Maps an ad id, the AdInfo zoneId, to the zoneCache key that holds it. The first mapping
	 * recorded is kept.
	 */
	public final HashMap<String, String> adToZone = new HashMap<>();
	/**
	 * Optional per-zone hooks. When one exists, the zone is handed to it after each reload, and
	 * loadZonesNow never forces a reload for that zone.
	 */
	public final HashMap<String, AdGate> zoneListeners = new HashMap<>();

	public Context appContext;
	public Timer loadTimer;
	public Timer pollTimer;
	public TimerTask loadTask;
	public TimerTask pollTask;
	/**
	 * Set by showAd and cleared by onZoneClosed; while it is true, loadZonesNow returns at once.
	 */
	public boolean suspended;
	/**
	 * Set in showAd. It decides whether downloads start right after launch or whether closing the
	 * ad wipes and refreshes the cache.
	 */
	public boolean activityShown;
	/**
	 * Static. It turns true when the first loaded zone starts the timers; later loadZone calls
	 * only refresh the status.
	 */
	public static boolean running = false;
	public String currentZone;
	public boolean forceReload;
	public AdCallback listener;


	/**
	 * Blocks until VideoCache.loadZone has finished its background fetch. The result is stored
	 * even when it is null, so the zone id counts as attempted. On success the zone's ad ids are
	 * registered, and the call then waits while its creatives download.
	 */
	public final ZoneData fetchZone(String zoneId, boolean force) {
		ZoneData zone = VideoCache.loadZone(zoneId, force);
		zoneCache.put(zoneId, zone);
		if (zone == null) return null;
		syncAdStatus();
		VideoCache.refreshZoneAsync(zone);
		return zone;
	}

	/**
	 * Runs only once: later calls return while the timer exists. The timeout, in ms, serves as
	 * both the first delay and the period.
	 */
	public final void startPolling(long timeout) {
		if (pollTimer != null) {
			return;
		}
		pollTimer = new Timer();
		createPollTask();
		try {
			pollTimer.schedule(pollTask, timeout, timeout);
		} catch (IllegalStateException e) {
			// ignore
		}
	}

	/**
	 * The application context is stored first so that Settings, Config and initCallbacks can use
	 * it. If an AdException occurs, initialized stays false but appContext stays set, so loadZone
	 * does not call this again.
	 */
	public final void initialize(Activity activity, AdCallback listener, String zoneId) {
		AdLog.checkDebugMode();
		try {
			appContext = activity.getApplicationContext();
			AppContext.setContext(appContext);
			Settings.init(appContext);
			Config.load();
			ConfigLoader.load();
			initCallbacks(listener, zoneId);
			initialized = true;
		} catch (AdException error) {
			AdTracker.reportError(error.reason, zoneId);
		}
	}

	/**
	 * Returns at once for a zone id already present in zoneCache, including one whose earlier
	 * fetch failed.
	 */
	public final void loadZone(Activity activity, String zoneId, AdCallback listener) {
		synchronized (lock) {
			if (zoneCache.containsKey(zoneId)) {
				return;
			}
			if (appContext == null) {
				initialize(activity, listener, zoneId);
			}
			AdTracker.registerListener(zoneId, listener);
			AdTracker.markLoading(zoneId);
			currentZone = zoneId;
			// The first zone to get here starts both timers; later zones only trigger a status
			// recompute.
			ZoneData data = fetchZone(currentZone, forceReload);
			if (!running) {
				startZoneTimers(data);
			}
			else {
				updateAdStatus();
			}
		}
	}

	public void registerListener(AdCallback listener, String zoneId) {
		if (appContext != null && zoneId != null) {
			AdTracker.registerListener(zoneId, listener);
		}
	}

	public final void startZoneTimers(ZoneData data) {
		running = true;
		startLoadTimer();
		// The session timeout is in seconds, so 300 becomes 300000 ms. Without data the period is
		// 600000 ms, which is 10 minutes.
		startPolling(data == null ? 600000L : data.session.timeout * 1000);
	}

	public final boolean isCurrentZoneReady() {
		// Checks readiness using the cached zone's zoneId as the ad id key.
		return isZoneLoaded(currentZone) && initialized && instance.isZoneAdReady(zoneCache.get(currentZone).zoneId);
	}

	/**
	 * Each step must pass or the result is false: the device is supported, the id is mapped in
	 * adToZone, the owning zone is loaded, that zone lists the id, and the AdInfo is non-null. The
	 * result is then AdInfo.isReady().
	 */
	public final boolean isZoneAdReady(String zoneId) {
		if (!isSupportedDevice() || !adToZone.containsKey(zoneId)) {
			return false;
		}
		String logMessage = "zoneEid=" + zoneId;
		AdLog.logThrowable(null);
		String zoneEid = adToZone.get(zoneId);
		if (!isZoneLoaded(zoneEid)) {
			return false;
		}
		ZoneData zone = zoneCache.get(zoneEid);
		if (!zone.zones.containsKey(zoneId)) {
			return false;
		}
		AdInfo ad = zone.zones.get(zoneId);
		if (ad == null) {
			return false;
		}
		return ad.isReady();
	}

	/**
	 * Does nothing before initialize has stored the application context.
	 */
	public final void initCallbacks(AdCallback listener, final String zoneId) {
		if (appContext == null) {
			return;
		}
		DefaultAdListener callback = new DefaultAdListener() {
			@Override
			public void onCreativeChanged(int id) {
				// Deletes the files of the changed creative and resets its matching creatives in
				// every cached zone.
				for (Map.Entry<String, ZoneData> entry : zoneCache.entrySet()) {
					ZoneData zone = entry.getValue();
					VideoCache.discardCreatives(zone, id);
					WebViewCache.remove(id);
					entry.setValue(zone);
				}
			}

			@Override
			public void onZoneClosed(final String eid) {
				if (adToZone.containsKey(eid) && zoneCache.containsKey(adToZone.get(eid))) {
					final ZoneData zone = zoneCache.get(adToZone.get(eid));
					// The full cache wipe and re-download happen only when showAd set
					// activityShown. They run off the calling thread, under the lock.
					if (activityShown && zone != null) {
						ExecutorHub.backgroundExecutor.execute(new Runnable() {
							@Override
							public void run() {
								synchronized (lock) {
									AdController.this.reloadCachedZones();
									for (Map.Entry<String, ZoneData> entry : zoneCache.entrySet()) {
										ZoneData data = entry.getValue();
										VideoCache.refreshZone(data);
										entry.setValue(data);
									}
								}
							}
						});
					}
				}
				// Always clears suspended, so polling resumes even when the closed ad maps to no
				// cached zone.
				suspended = false;
				AdLog.checkDebugMode();
				updateAdStatus();
			}
		};
		AdTracker.registerCallback(listener, zoneId);
		CallbackBridge.setListener(callback);
		this.listener = listener;
	}

	/**
	 * The ad must belong to the current zone, not just to some cached zone.
	 */
	public final boolean canShowZone(String zoneId) {
		return isZoneLoaded(currentZone) && initialized && zoneCache.get(currentZone).zones.containsKey(zoneId) && isZoneAdReady(zoneId);
	}

	public final void showCurrentZoneAd() {
		if (!isZoneLoaded(currentZone)) {
			return;
		}
		instance.tryShowAd(zoneCache.get(currentZone).zoneId);
	}

	/**
	 * suspended is set before any check, so an early return also leaves polling paused until
	 * onZoneClosed clears it.
	 */
	public final void showAd(String zoneId) {
		suspended = true;
		AdLog.checkDebugMode();
		if (!adToZone.containsKey(zoneId)) {
			return;
		}
		String zoneEid = adToZone.get(zoneId);
		if (!isZoneLoaded(zoneEid)) {
			return;
		}
		ZoneData zoneData = zoneCache.get(zoneEid);
		String logMessage = "zoneEid=" + zoneId;
		AdLog.logThrowable(null);
		AdInfo adInfo = zoneData.zones.get(zoneId);
		AdCampaign campaign = adInfo.currentCampaign();
		if (campaign == null) {
			return;
		}
		final AdCreative creative = campaign.nextCreative();
		if (creative == null) {
			return;
		}

		MediaIntentExtras extras = new MediaIntentExtras(adInfo, zoneData.session, zoneData.zoneId, zoneData.tag);

		Intent intent;

		// HTML creatives also carry the campaign; any other creative type throws
		// UnsupportedOperationException.
		switch (creative.getType()) {
			case HtmlVideo:
				intent = new Intent(this.appContext, HtmlBasedAdActivity.class);
				intent.putExtra("media", extras);
				intent.putExtra("zone", adInfo);
				intent.putExtra("creative", creative);
				intent.putExtra("campaign", campaign);
				break;
			case Video:
				intent = new Intent(this.appContext, AdFullscreenActivity.class);
				intent.putExtra("media", extras);
				intent.putExtra("zone", adInfo);
				intent.putExtra("creative", creative);
				break;
			default:
				throw new UnsupportedOperationException();
		}

		// NEW_TASK is required because the activity is started from the application context rather
		// than from an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Compares the cache size in MB with the largest zone timeout, which is 30 when none is
		// set. For example, 45 MB against 30 gives true, so no downloads start here and closing
		// the ad triggers a full refresh.
		activityShown = VideoCache.getCacheSizeMb() > getMaxZoneTimeout();
		appContext.startActivity(intent);
		if (!activityShown) {
			for (Map.Entry<String, ZoneData> entry : zoneCache.entrySet()) {
				ZoneData zone = entry.getValue();
				// Each cached zone gets an asynchronous retrying download starting at the shown
				// creative's index.
				VideoCache.downloadZoneAsync(zone, creative.index);
				entry.setValue(zone);
			}
		}
	}

	public final void tryShowAd(String zoneId) {
		if (canShowZone(zoneId)) {
			instance.showAd(zoneId);
		}
	}

	/**
	 * getMyMemoryState fills in this process's importance; both a foreground and a visible
	 * importance count as foreground.
	 */
	public final boolean isAppForeground() {
		int resultCode;
		ActivityManager.RunningAppProcessInfo processInfo = new ActivityManager.RunningAppProcessInfo();
		ActivityManager.getMyMemoryState(processInfo);
		resultCode = processInfo.importance;
		return resultCode == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND || resultCode == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
	}

	/**
	 * Only changed entries are written back and reported. For example, a stored "" with a computed
	 * false becomes "false" and is sent to AdTracker.
	 */
	public final void updateAdStatus() {
		for (Map.Entry<String, String> entry : adStatus.entrySet()) {
			System.out.println(entry.getKey() + " = " + entry.getValue());
			boolean hasAd = isZoneAdReady(entry.getKey().toString());
			if (!entry.getValue().toString().equals(String.valueOf(hasAd))) {
				entry.setValue(String.valueOf(hasAd));
				AdTracker.updateZoneStatus(entry.getKey().toString(), hasAd);
			}
		}
	}

	public final boolean isZoneLoaded(String zoneId) {
		return zoneCache.containsKey(zoneId) && zoneCache.get(zoneId) != null;
	}

	/**
	 * Empties both caches on disk and in memory and resets every creative, but downloads nothing;
	 * callers re-fetch or refresh afterwards.
	 */
	public final void reloadCachedZones() {
		WebViewCache.clear();
		VideoCache.clearCache();
		for (Map.Entry<String, ZoneData> entry : zoneCache.entrySet()) {
			String zoneId = entry.getKey().toString();
			ZoneData zone = entry.getValue();
			VideoCache.discardZone(zone);
			entry.setValue(zone);
			if (zoneListeners.containsKey(zoneId)) {
				zoneListeners.get(zoneId).apply(zone);
			}
		}
	}

	/**
	 * Takes the largest timeout among non-null zones, so timeouts of 10 and 40 give 40. It falls
	 * back to 30 when no zone has a nonzero timeout.
	 */
	public final int getMaxZoneTimeout() {
		int maxTimeout = 0;
		for (Map.Entry<String, ZoneData> entry : zoneCache.entrySet()) {
			String key = entry.getKey().toString();
			ZoneData zoneData = entry.getValue();
			if (zoneData == null) {
				continue;
			}
			maxTimeout = Math.max(maxTimeout, zoneData.timeout);
		}
		return maxTimeout == 0 ? 30 : maxTimeout;
	}

	public final void createLoadTask() {
		loadTask = new TimerTask() {
			@Override
			public void run() {
				if (isAppForeground()) {
					synchronized (lock) {
						updateAdStatus();
					}
				}
			}
		};
	}

	public final void createPollTask() {
		pollTask = new TimerTask() {
			@Override
			public void run() {
				if (isAppForeground()) {
					synchronized (lock) {
						loadZonesNow();
					}
				}
			}
		};
	}

	/**
	 * Does nothing while an ad is on screen.
	 */
	public final void loadZonesNow() {
		if (suspended) {
			AdLog.checkDebugMode();
			return;
		}
		try {
			// The cache is wiped before re-fetching once its size in MB exceeds the largest zone
			// timeout.
			if (VideoCache.getCacheSizeMb() > getMaxZoneTimeout()) {
				reloadCachedZones();
			}
			for (Map.Entry<String, ZoneData> entry : zoneCache.entrySet()) {
				String zoneId = entry.getKey().toString();
				boolean forceReload = this.forceReload;
				if (zoneListeners.containsKey(zoneId)) {
					zoneListeners.get(zoneId).isEnabled();
					forceReload = false;
				}
				// A null fetch result leaves the existing entry unchanged.
				ZoneData data = VideoCache.loadZone(zoneId, forceReload);
				if (data == null) {
					continue;
				}
				AdLog.checkDebugMode();
				VideoCache.refreshZone(data);
				entry.setValue(data);
				if (zoneListeners.containsKey(zoneId)) {
					zoneListeners.get(zoneId).apply(data);
				}
			}
			syncAdStatus();
		}
		catch (Exception ex) {
			AdTracker.trackError(AdErrorType.UNKNOWN, ex.getMessage());
		}
		finally {
			updateAdStatus();
			AdLog.checkDebugMode();
		}
	}

	/**
	 * Adds a "" status for each new ad id, records its first owning zone, then saves the whole
	 * mapping through AdTracker.
	 */
	public final void syncAdStatus() {
		for (Map.Entry<String, ZoneData> entry : zoneCache.entrySet()) {
			ZoneData zone;
			String zoneId = String.valueOf(entry.getKey());
			if ((zone = zoneCache.get(zoneId)) == null) {
				continue;
			}
			for (AdInfo ad : zone.zones.values()) {
				if (!adStatus.containsKey(ad.zoneId)) {
					adStatus.put(ad.zoneId, "");
				}
				if (adToZone.containsKey(ad.zoneId)) {
					continue;
				}
				adToZone.put(ad.zoneId, zoneId);
			}
		}
		AdTracker.saveAdToZone(adToZone);
	}

	public void startLoadTimer() {
		if (loadTimer != null) {
			return;
		}
		loadTimer = new Timer();
		createLoadTask();
		try {
			// The first run happens at once, then one follows every 60000 ms.
			loadTimer.schedule(loadTask, 0L, 60000L);
		}
		catch (IllegalStateException e) {
			// ignore
		}
	}

	/**
	 * True on API 16 (Jelly Bean) and above; on older devices loadAsync does nothing and no ad is
	 * ever ready.
	 */
	public static boolean isSupportedDevice() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
	}

	public static void loadAsync(final Activity activity, final String zoneId, final AdCallback listener) {
		if (isSupportedDevice()) {
			ExecutorHub.backgroundExecutor.execute(new Runnable() {
				@Override
				public void run() {
					AdController.instance.loadZone(activity, zoneId, listener);
				}
			});
		}
	}

	public static void setCurrentListener(AdCallback listener) {
		AdController controller = AdController.instance;
		// Has no effect until a zone has been requested and the context is set.
		controller.registerListener(listener, controller.currentZone);
	}

	public static boolean isReady() {
		return initialized && instance.isCurrentZoneReady();
	}

	public static void showCurrentAd() {
		instance.showCurrentZoneAd();
	}

	public static void setForceReload(boolean forceReload) {
		// Applies to later fetches in loadZone, and in loadZonesNow for zones that have no hook.
		instance.forceReload = forceReload;
	}

}

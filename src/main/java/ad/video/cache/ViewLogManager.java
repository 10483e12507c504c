/*
 * Keeps a process-wide list of view log entries. The list is stored as one serialized ArrayList in
 * logPath and posted to a server on a timer. getInstance builds the single manager; initialize
 * creates the log file and start loads the list and schedules the send task. addEntry rejects
 * duplicate tokens, drops old sent entries, appends and saves. The send task posts each unsent
 * entry's postData, marks it sent on HTTP 200 and saves the list when done. Methods that touch
 * entries are synchronized on the manager, and busy is false only while addEntry changes the list,
 * which stops the send loop.
 */
package ad.video.cache;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

public class ViewLogManager {
	/**
	 * Shared list that the synchronized methods guard; the send task works on a copy of it but
	 * sets sent on the same entry objects.
	 */
	public ArrayList<ViewLogEntry> entries;
	public Timer timer;
	public TimerTask sendTask;
	/**
	 * The send task runs only while this is true; addEntry clears it while it changes and saves
	 * the list.
	 */
	public boolean busy;

	public static ViewLogManager instance;
	/**
	 * Resolved once, when the class loads, from AppContext.getFilesPath().
	 */
	public static String logPath = AppContext.getFilesPath() +     "/WebApiManager/viewlog/viewlog.log";

	public ViewLogManager() {
		this.entries = new ArrayList<ViewLogEntry>();
		this.busy = true;
	}

	/**
	 * postUrl and sendInterval take effect only on the first call; later calls return the existing
	 * manager and ignore them.
	 */
	public static synchronized ViewLogManager getInstance(String postUrl, int sendInterval) {
		if (ViewLogManager.instance == null) {
			ViewLogManager.instance = new ViewLogManager();
			ViewLogManager.instance.initialize(postUrl, sendInterval);
		}
		return ViewLogManager.instance;
	}

	public static ArrayList<ViewLogEntry> getEntries(ViewLogManager manager) {
		return manager.entries;
	}

	public static boolean isBusy(ViewLogManager manager) {
		return manager.busy;
	}

	public static void save(ViewLogManager manager) {
		manager.saveEntries();
	}

	/**
	 * Counts the entries for the key that are not closed and whose expiry is still after now;
	 * closed and expiry must not be null, since closed is unboxed and expiry is compared.
	 */
	public synchronized int countPending(Date now, String key) {
		int result = 0;
		for (ViewLogEntry entry : this.entries) {
			if (entry.key.equals(key) && ! entry.closed &&
					now.before(entry.expiry)) {
				result ++;
			}
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	public final synchronized ArrayList<ViewLogEntry> loadEntries() {
		ArrayList<ViewLogEntry> entries = new ArrayList<ViewLogEntry>();
		try (final FileInputStream fos = new FileInputStream(new File(logPath))) {
			final ObjectInputStream oos = new ObjectInputStream(fos);
			final Object data = oos.readObject();
			// Any read or cast failure, including an empty file with no stream header, falls
			// through to the catch and yields an empty list.
			entries = (ArrayList<ViewLogEntry>) data;
			oos.close();
			fos.close();
		} catch (final Exception e) { // a missing or unreadable log yields an empty list
		}
		return entries;
	}

	/**
	 * Removes only entries already sent whose expiry lies more than expiryMinutes in the past:
	 * with 60, a sent entry that expired 90 minutes ago goes, but an unsent one stays whatever its
	 * age.
	 */
	public final synchronized void removeExpired(int expiryMinutes) {
		final Calendar compareDate = Calendar.getInstance();
		compareDate.add(Calendar.MINUTE, -expiryMinutes);
		final ArrayList<ViewLogEntry> removeEntries = new ArrayList<>();
		for (int i = this.entries.size() - 1; i >= 0; i--) {
			final ViewLogEntry entry = this.entries.get(i);
			if (compareDate.getTime().after(entry.expiry) && entry.sent) {
				removeEntries.add(entry);
			}
		}
		if (! removeEntries.isEmpty()) {
			this.entries.removeAll(removeEntries);
		}
	}

	public final void createSendTask(final String postUrl) {
		this.sendTask = new TimerTask() {
			@Override
			synchronized public void run() {
				// Each timer tick only hands the work to ExecutorHub.backgroundExecutor, where the
				// HTTP posting runs.
				ExecutorHub.backgroundExecutor.execute(new Runnable() {
					@Override
					public void run() {
						final ArrayList<ViewLogEntry> entries = getEntries(ViewLogManager.this);
						// The task skips the tick if the list is empty, no endpoint is set,
						// addEntry is running, or the newest entry is already sent; in that last
						// case older unsent entries wait for a newer unsent one.
						if (entries.isEmpty() || (Config.getEndpoint().equals("") ||
								!isBusy(ViewLogManager.this) ||
								entries.get(entries.size() - 1).sent)) {
							// nothing to send
							return;
						}
						final Iterator<ViewLogEntry> iterator;
						synchronized (ViewLogManager.this) {
							// The copy is taken under the manager's lock, so addEntry can change
							// the real list while the loop is posting.
							iterator = new ArrayList<ViewLogEntry>(entries).iterator();
						}
						HttpURLConnection connection = null;
						try {
							// post every entry that has not been sent yet
							while (iterator.hasNext() && isBusy(ViewLogManager.this)) {
								final ViewLogEntry entry = iterator.next();
								if (entry.sent) {
									continue;
								}
								// Each entry gets its own connection; the previous one is closed
								// first.
								if (connection != null) {
									connection.disconnect();
								}
								connection = (HttpURLConnection)
										new URL(postUrl)
										.openConnection();
								connection.setRequestMethod("POST");
								connection.setRequestProperty("Content-Type",
										"application/x-www-form-urlencoded");
								// The length counts bytes in the platform default charset, the
								// same bytes writeBytes sends for ASCII text.
								connection.setRequestProperty("Content-Length", "" +
										entry.postData.getBytes().length);
								connection.setUseCaches(false);
								connection.setDoInput(true);
								connection.setDoOutput(true);

								final DataOutputStream wr = new DataOutputStream(
										connection.getOutputStream());
								wr.writeBytes(entry.postData);
								wr.flush();
								wr.close();

								try {
									final InputStream is = connection.getInputStream();
									final BufferedReader rd = new BufferedReader(
											new InputStreamReader(is));
									final StringBuffer response = new StringBuffer();
									String line;
									try {
										while ((line = rd.readLine()) != null) {
											response.append(line);
											response.append('\r');
										}
									} finally {
										rd.close();
									}
									is.close();
									// Only HTTP 200 marks the entry sent; HttpURLConnection throws
									// IOException from getInputStream on error codes, so a failed
									// entry stays unsent and is tried again on a later tick.
									if (String.valueOf(connection.getResponseCode())
											.equals("200")) {
										entry.sent = true;
										AdLog.logThrowable(null);
									}
								} catch (final IOException e) {
									final String message = e.getMessage();
									AdLog.logThrowable(null);
								}
							}
						} catch (final Exception e) {
							final String message = e.getMessage();
							AdLog.logThrowable(null);
						} finally {
							if (connection != null) {
								connection.disconnect();
							}
							// Saving in finally keeps the sent flags of the entries that did go
							// through, even when a later one fails.
							save(ViewLogManager.this);
						}
					}
				});
			}
		};
	}

	/**
	 * Linear scan by token; each stored entry's token must not be null, since equals is called on
	 * it.
	 */
	public final synchronized boolean containsToken(ViewLogEntry entry) {
		String viewLogToken = entry.token;
		final String info = String.format("viewLogToken: %s", viewLogToken);
		AdLog.checkDebugMode();
		for (int i = 0; i < this.entries.size(); i++)
		{
			if (this.entries.get(i).token.equals(viewLogToken)) {
				AdLog.checkDebugMode();
				return true;
			}
		}
		AdLog.checkDebugMode();
		return false;
	}

	/**
	 * Returns false for a duplicate token and leaves the list unchanged; otherwise returns true
	 * even if removing, adding or saving threw, because the catch is empty.
	 */
	public synchronized boolean addEntry(ViewLogEntry entry, int expiryMinutes) {
		boolean result = true;
		if (containsToken(entry)) {
			result = false;
		} else {
			// Pauses the send loop while the list is pruned, extended and written.
			this.busy = false;
			try {
				removeExpired(expiryMinutes);
				this.entries.add(entry);
				saveEntries();
				AdLog.logThrowable(null);
			} catch (final Exception e) {
			} finally {
				this.busy = true;
			}
		}
		return result;
	}

	/**
	 * Overwrites the whole file with the current list; failures are only printed, so the file can
	 * lag behind memory.
	 */
	public final synchronized void saveEntries() {
		try {
			final FileOutputStream fos = new FileOutputStream(new File(logPath));
			final ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject(this.entries);
			oos.close();
			fos.close();
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Works only on ViewLogManager.instance, so getInstance must assign instance before calling
	 * this, as it does; the null timer check stops a second start.
	 */
	public final synchronized void initialize(String postUrl, int sendInterval) {
		if (this.timer == null) {
			final File logFile = new File(logPath);
			if (! logFile.exists()) {
				try {
					logFile.getParentFile().mkdirs();
					logFile.createNewFile();
				} catch (final Exception e) { // the log is created again on the next save
				}
			}
			ViewLogManager.instance.start(postUrl, sendInterval);
		}
	}

	/**
	 * Looks at the newest entry for the key by scanning from the end. It returns true when there
	 * is none or when that entry's expiry has passed (now is not before it), and false while it is
	 * unexpired.
	 */
	public synchronized boolean hasValidEntry(Date now, String key) {
		boolean result = true;
		for (int i = this.entries.size() - 1; i >= 0; i--) {
			final ViewLogEntry entry = this.entries.get(i);
			if (entry.key.equals(key)) {
				result = !now.before(entry.expiry);
				break;
			}
		}
		return result;
	}

	public final void start(String postUrl, int sendInterval) {
		// The list in memory is replaced by what the file holds, or by an empty list if it cannot
		// be read.
		this.entries = loadEntries();
		this.timer = new Timer();
		createSendTask(postUrl);
		// The interval is in seconds; a value below 1 falls back to 20, so the task runs at once
		// and then every 20,000 ms.
		if (sendInterval < 1) {
			sendInterval = 20;
		}
		this.timer.schedule(this.sendTask, 0, sendInterval * 1000);
	}
}

/*
 * Wraps the SDK registry for the static Sdk entry points: setAppKey stores the key in the
 * registration info, setDebugLogging toggles this manager's logger, and initialize sets up the
 * registry only once.
 */
package app.ads.internal;

import android.content.Context;

public class SdkManager {

	public final LoggerFactory loggerFactory;
	public final Logger logger;
	public final SdkRegistry settings;
	public volatile boolean initialized = false;

	public SdkManager(final String logTag) {
		this(logTag, SdkRegistry.getInstance(), MemoryStorage.getInstance(), new LoggerFactory(), new Clock());
	}

	public SdkManager(final String logTag, final SdkRegistry settings, final MemoryStorage memStorage, final LoggerFactory
			   loggerFactory, final Clock clock) {
		this.settings = settings;
		this.loggerFactory = loggerFactory;
		this.logger = loggerFactory.createLogger(logTag);
	}

	public void setAppKey(String appKey) throws IllegalArgumentException {
		settings.getRegistrationInfo().setAppKey(appKey);
	}

	public void setDebugLogging(boolean enable) {
		logger.enableLogging(enable);
	}

	public void initialize(final Context context) {
		if (!initialized) {
			settings.initialize(context);
			settings.getDeviceInfo().addUpdater(new DeviceInfoUpdater());
			// The flag is set only after both steps succeed, so if either throws it stays false
			// and the next call tries again.
			initialized = true;
		}
	}


}

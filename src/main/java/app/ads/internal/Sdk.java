package app.ads.internal;

public class Sdk {

	public static final String TAG = "w";

	/**
	 * One manager is created when the class loads; every static entry point delegates to it.
	 */
	public static final SdkManager manager = new SdkManager(TAG);

	/**
	 * Sets the AppKey of the app.
	 *
	 * @param appKey The key used for uniquely identifying your app.
	 * @throws IllegalArgumentException Thrown when the provided appKey's do not pass checks.
	 */
	public static final void setAppKey(final String appKey) throws IllegalArgumentException {
		manager.setAppKey(appKey);
	}

	/**
	 * Enables or disables debug logging for the SDK.
	 *
	 * @param value Whether or not to enable debug logging for the SDK.
	 */
	public static final void setDebugLogging(final boolean value) {
		manager.setDebugLogging(value);
	}

	public static SdkManager getManager() {
		return manager;
	}

}

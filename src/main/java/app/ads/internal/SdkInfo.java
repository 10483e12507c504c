package app.ads.internal;

public class SdkInfo {

    public static String sdkName;
    public static String userAgent;

    /**
     * Gets a string representation of the SDK name, including the version number and platform name.
     *
     * @return The name of the SDK, including the platform and the version number. Example:
     * "amznAdSDK-android-<version number>".
     */
    public static String getSdkName() {
        // Built on first call and cached in the public field; a non-null value already stored
        // there is returned unchanged.
        if (sdkName == null) {
            sdkName = "amznAdSDK-android-" + getVersion();
        }
        return sdkName;
    }

    /**
     * Gets a string representation of a user agent for the SDK, including the version number and platform name.
     *
     * @return The user agent of the SDK, including the platform and the version number. Example:
     * "AmazonAdSDK-Android/<version number>"
     */
    public static String getUserAgent() {
        // Same caching rule as getSdkName; both strings are built from getVersion.
        if (userAgent == null) {
            userAgent = "AmazonAdSDK-Android/" + getVersion();
        }
        return userAgent;
    }

    /**
     * Gets the version of the AmazonAdSDK.
     *
     * @return The version of the AmazonAdSDK.
     */
    public static String getVersion() {
        return "5.9.0";
    }
}

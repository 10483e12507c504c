/*
 * Sets the device info's udid to the lower-case hex SHA-1 of the Android id, and leaves it
 * unchanged when the device has no id.
 */
package app.ads.internal;

import android.content.Context;
import android.provider.Settings;

import java.security.MessageDigest;

/**
 * Fills the device info from the device: the SHA-1 of the Android id as the udid.
 */
public class DeviceInfoUpdater {

    public void update(final SdkRegistry.DeviceInfo deviceInfo, final Context context) {
        final String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId != null) {
            deviceInfo.udidSha1 = sha1(androidId);
        }
    }

    public static String sha1(final String text) {
        try {
            final StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // Any failure, such as a missing SHA-1 digest, gives null, and update then stores null
            // as the udid.
            return null;
        }
    }
}

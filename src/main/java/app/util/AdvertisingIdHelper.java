/*
 * Resolves a device identifier: it prefers the advertising id and falls back to a per-install id,
 * then saves the id and its type code to shared preferences. Static fields keep the outcome of the
 * latest fetch, and isAdTrackingEnabled later reports the tracking flag from them.
 */
package app.util;

import android.content.Context;

import com.zenmerel.galtalin.ads.internal.utils.SharedPrefUtil;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

public class AdvertisingIdHelper {

    /**
     * Holds "1" after an advertising id is used and "2" after the installation-id fallback; it is
     * empty until the first fetch.
     */
    public static String deviceIdentifierType = "";
    public static boolean adTrackingEnabled;

    public static String fetchDeviceIdentifier(Context context) {
        String deviceIdentifier = null;
        try {
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            if (adInfo != null) {
                // True when the user has not limited ad tracking; if the lookup throws, the
                // previous value stays (false by default).
                adTrackingEnabled = !adInfo.isLimitAdTrackingEnabled();
                deviceIdentifier = adInfo.getId();
                deviceIdentifierType = "1";
            } else {
                AdLogger.logError("ad info is null or Limit Ad Tracking Enabled");
                adTrackingEnabled = false;
            }
        } catch (IOException | GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
            AdLogger.logError("IOException" + e.getMessage());
            e.printStackTrace();
        }

        // Without an advertising id, fall back to a locally generated installation id.
        if (deviceIdentifier == null || deviceIdentifier.isEmpty()) {
            // An empty advertising id also reaches this branch, so a type just set to "1" is
            // overwritten with "2".
            deviceIdentifier = InstallationId.getInstallationId(context);
            deviceIdentifierType = "2";
        }

        SharedPrefUtil.saveDeviceIdentifier(context,deviceIdentifier);
        SharedPrefUtil.saveDeviceIdentifierType(context,deviceIdentifierType);

        return deviceIdentifier;
    }

    public static boolean isAdTrackingEnabled() {
        AdLogger.logConfig("isAdTrackingEnabled = " + adTrackingEnabled);

        return adTrackingEnabled;
    }

}

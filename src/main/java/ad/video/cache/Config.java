/*
 * Static accessors read device, locale, display, network and package details anew on each call,
 * through the context that AppContext holds. Only the advertising id is cached. It lives in a
 * static field that load fills and stays "" until a load succeeds. The singleton instance carries
 * no state, since every member is static.
 */
package ad.video.cache;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.Locale;

/**
 * Device and app values sent with zone requests, view logs and clicks, read from the context
 * AppContext holds. load looks up the advertising id once, off the main thread.
 */
public class Config {
    public static final Config instance = new Config();
    /**
     * getGaid and getAdvertisingId both return this field.
     */
    public static String advertisingId = "";

    public static Config getInstance() {
        return instance;
    }

    public static void load() {
        try {
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context());
            if (info != null && info.getId() != null) {
                advertisingId = info.getId();
            }
        } catch (Exception e) {
            AdLog.logThrowable(e);
        }
    }

    /**
     * Base URL of the zone configuration server, from the system property "adcache.endpoint".
     * Empty means none: zones cannot load and view logs are not sent.
     */
    public static String getEndpoint() {
        // The property is read again on each call, so setting it later takes effect on the next
        // fetch.
        return System.getProperty("adcache.endpoint", "");
    }

    public static Context context() {
        return AppContext.getContext();
    }

    public static DisplayMetrics metrics() {
        // DisplayMetrics is fetched on each call. widthPixels and heightPixels are raw pixels, and
        // density is the scale factor, e.g. "2.0".
        return context().getResources().getDisplayMetrics();
    }

    public static String getPlatform() { return "android"; }

    public static String getAppId() { return context().getPackageName(); }

    public static String getLanguage() { return Locale.getDefault().getLanguage(); }

    public static String getDeviceModel() { return Build.MODEL; }

    /**
     * getDeviceType and getDeviceName both return Build.DEVICE, the device's code name.
     */
    public static String getDeviceType() { return Build.DEVICE; }

    public static String getDeviceName() { return Build.DEVICE; }

    public static String getBrand() { return Build.BRAND; }

    /**
     * This is the default locale's country code, e.g. "US" for en_US, not a city.
     */
    public static String getCity() { return Locale.getDefault().getCountry(); }

    public static String getOsVersion() { return Build.VERSION.RELEASE; }

    public static String getDisplayWidth() { return String.valueOf(metrics().widthPixels); }

    public static String getDisplayHeight() { return String.valueOf(metrics().heightPixels); }

    public static String getDisplayRatio() { return String.valueOf(metrics().density); }

    public static String getPixelRatio() { return getDisplayRatio(); }

    public static String getGaid() { return advertisingId; }

    public static String getAdvertisingId() { return advertisingId; }

    /**
     * The active network's type name ("WIFI", "MOBILE"), or "" when offline.
     */
    public static String getNetworkType() {
        try {
            ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = manager.getActiveNetworkInfo();
            // getActiveNetworkInfo is null when nothing is connected. Any exception, such as a
            // SecurityException without the network-state permission, also yields "".
            return network == null ? "" : network.getTypeName();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getNetworkState() { return getNetworkType(); }

    public static String getAppVersion() {
        try {
            // versionName can be null when the manifest sets none; a failed lookup yields "".
            return context().getPackageManager().getPackageInfo(context().getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * "1" when headphones are plugged in, else "0".
     */
    public static String getAudioPort() {
        AudioManager audio = (AudioManager) context().getSystemService(Context.AUDIO_SERVICE);
        // Only wired headsets count; Bluetooth audio gives "0".
        return audio != null && audio.isWiredHeadsetOn() ? "1" : "0";
    }

    public static boolean isInstalledByUrlScheme(String urlScheme) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlScheme));
        // The app counts as installed when at least one activity resolves a VIEW intent for the
        // scheme's URI; on newer Android, package visibility rules can hide such activities unless
        // the manifest declares them.
        return !context().getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    public static boolean isInstalledByApplicationId(String appId) {
        try {
            // getPackageInfo throws NameNotFoundException for an unknown package, which the catch
            // turns into false.
            context().getPackageManager().getPackageInfo(appId, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}

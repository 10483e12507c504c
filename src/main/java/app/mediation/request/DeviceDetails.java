/*
 * Snapshots device facts at construction: identifier and its type, active network type, model, OS
 * name and version, orientation, screen size and time zone. It serializes them as the dev object
 * of the request JSON. The constructor calls each private getter once and stores the result.
 * AdRequest.RequestBuilder builds it on a worker thread, and any exception thrown here reaches
 * that thread's catch and becomes an UNSPECIFIED failure.
 */
package app.mediation.request;

import app.util.AdLogger;
import app.util.AdvertisingIdHelper;

import android.content.Context;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import com.zenmerel.galtalin.ads.internal.utils.SharedPrefUtil;

import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

class DeviceDetails {
    private String deviceId;
    private String deviceIdType;
    private String connectivity;
    private String model;
    private String os;
    private String osVersion;
    private String orientation;
    private String screenDimensions;
    private String scaleFactor;
    private String timezone;

    public String getDevId(){
        return deviceId;
    }

    DeviceDetails(Context context) {
        this.deviceId = this.resolveDeviceId(context);
        this.deviceIdType = this.getDeviceIdType(context);
        this.connectivity = this.getConnectivity(context);
        this.model = this.getModel();
        this.os = this.getOs();
        this.osVersion = this.getOsVersion();
        this.orientation = this.getOrientation(context);
        this.screenDimensions = this.getScreenDimensions(context);
        this.scaleFactor = this.getScaleFactor();
        this.timezone = this.getTimezone();
    }

    JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("devId", this.deviceId).put("devIdType", this.deviceIdType).put("connectivity", this.connectivity).put("model", this.model).put("os", this.os).put("osVer", this.osVersion).put("orientation", this.orientation).put("scrnDim", this.screenDimensions).put("scaleFactor", this.scaleFactor).put("tz", this.timezone);
            return jsonObject;
        } catch (JSONException e) {
            AdLogger.logError("AdRequest - DeviceDetails json formatting error ::", e);
            return null;
        }
    }

    /**
     * A stored identifier takes precedence; AdvertisingIdHelper is asked only when none is stored.
     */
    private String resolveDeviceId(Context context) {
        String deviceId = SharedPrefUtil.getDeviceIdentifier(context);
        if (deviceId == null)
            deviceId = AdvertisingIdHelper.fetchDeviceIdentifier(context);
        return deviceId;
    }

    private String getDeviceIdType(Context context) {
        return SharedPrefUtil.getDeviceIdentifierType(context);
    }

    /**
     * Needs an active network: getActiveNetworkInfo returns null without one, and the call chain
     * then throws NullPointerException, which fetchAdRequest reports as UNSPECIFIED. Otherwise it
     * yields a type name such as WIFI or MOBILE.
     */
    private String getConnectivity(Context context) {
        return ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo().getTypeName();
    }

    private String getModel() {
        return Build.MODEL;
    }

    private String getOs() {
        return "Android ";
    }

    private String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 1 is Configuration.ORIENTATION_PORTRAIT and gives "P"; landscape, square and undefined all
     * give "L". The method also writes the field, which the constructor then assigns again with
     * the same value.
     */
    private String getOrientation(Context context) {
        int orientation = context.getResources().getConfiguration().orientation;
        if (orientation == 1) {
            this.orientation = "P";
        } else {
            this.orientation = "L";
        }

        return this.orientation;
    }

    private String getScreenDimensions(Context context) {
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        // Height comes first: a display 1080 wide and 1920 tall yields "1920x1080".
        this.screenDimensions = height + "x" + width;
        return this.screenDimensions;
    }

    private String getScaleFactor() {
        return this.scaleFactor;
    }

    private String getTimezone() {
        TimeZone tz = TimeZone.getDefault();
        // Gives the short standard-time name followed by the zone ID, for example "PST
        // America/Los_Angeles"; the false argument ignores daylight time even while it is in
        // effect.
        this.timezone = tz.getDisplayName(false, 0) + " " + tz.getID();
        return this.timezone;
    }
}

/*
 * Takes a one-time snapshot of device properties when constructed and exposes it either as a
 * DeviceDto or as a JSON object. The constructor calls each private getter once and stores the
 * result, so later changes such as rotation or a network switch are not reflected. toJson carries
 * all eleven fields, while getDeviceDto passes only nine, leaving out scale factor and time zone.
 */
package com.calrorel.sdk.model.util.common;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import com.calrorel.sdk.model.dto.domain.common.DeviceDto;

import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceDetails {

    private String deviceIdentifier;
    private String deviceIdentifierType;
    private String deviceConnectivity;
    private String deviceModelName;
    private String deviceSystem;
    private String deviceOSVersion;
    private String deviceOrientation;
    private String deviceScreenDimensions;
    private String deviceScreenScaleFactor;
    private String deviceTimeZone;
    private String deviceType;

    /**
     * The Context must be non-null; the connectivity, orientation, screen size and device type
     * getters all read it directly.
     */
    public DeviceDetails(Context context){
        this.deviceIdentifier = getDeviceIdentifier(context);
        this.deviceIdentifierType = getDeviceIdType(context);
        this.deviceConnectivity = getDeviceConnectivity(context);
        this.deviceModelName = getDeviceModelName();
        this.deviceSystem = getDeviceSystem();
        this.deviceOSVersion = getDeviceOSVersion();
        this.deviceOrientation = getDeviceOrientation(context);
        this.deviceScreenDimensions = getDeviceScreenDimensions(context);
        this.deviceScreenScaleFactor = getDeviceScreenScaleFactor();
        this.deviceTimeZone = getDeviceTimeZone();
        this.deviceType = getDeviceType(context);
    }

    public DeviceDto getDeviceDto() {
        // Arguments are positional, so their order here must match the DeviceDto constructor.
        DeviceDto deviceDto = new DeviceDto(deviceSystem,
                deviceModelName,
                deviceOSVersion,
                deviceConnectivity,
                deviceScreenDimensions,
                deviceIdentifierType,
                deviceIdentifier,
                deviceType,
                deviceOrientation);
        return deviceDto;
    }

    /**
     * Returns null instead of a partial object if any put throws JSONException.
     */
    public JSONObject toJson() {
        JSONObject res = new JSONObject();
        try {
            res.put("devId", deviceIdentifier)
                    .put("devIdType", deviceIdentifierType)
                    .put("connectivity", deviceConnectivity)
                    .put("model", deviceModelName)
                    .put("os", deviceSystem)
                    .put("osVer", deviceOSVersion)
                    .put("orientation", deviceOrientation)
                    .put("scrnDim", deviceScreenDimensions)
                    .put("scaleFactor", deviceScreenScaleFactor)
                    .put("tz", deviceTimeZone)
                    .put("deviceType", deviceType);
        } catch (JSONException e) {
            return null;
        }
        return res;
    }

    private String getDeviceIdentifier(Context context){
        return DeviceUtils.getDeviceIdentifier(context);
    }

    private String getDeviceIdType(Context context){
        return DeviceUtils.getDeviceIdentifierType(context);
    }

    private String getDeviceConnectivity(Context context){
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // Reports the network's type name, for example "WIFI" or "MOBILE"; with no active network
        // it falls back to "WIFI".
        return activeNetwork != null ? activeNetwork.getTypeName() : "WIFI";
    }

    private String getDeviceModelName() {
        return Build.MODEL;
    }

    private String getDeviceSystem() {
        return  "Android ";
    }

    private String getDeviceOSVersion(){
        return Build.VERSION.RELEASE;
    }

    /**
     * Writes the field as well as returning it; the constructor then assigns the same value again.
     */
    private String getDeviceOrientation(Context context){
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            deviceOrientation = "portrait";
        }else{
            deviceOrientation = "landscape";
        }
        return deviceOrientation;
    }

    /**
     * Height comes first: a portrait display 1080 wide and 2220 tall is stored as "2220x1080".
     * Like the orientation getter, this also writes its field.
     */
    private String getDeviceScreenDimensions(Context context){
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;

        deviceScreenDimensions = height + "x" + width;

        return deviceScreenDimensions;
    }

    private String getDeviceScreenScaleFactor(){
        return deviceScreenScaleFactor;
    }

    private String getDeviceTimeZone(){
        // Combines the short standard-time name with the zone ID, for example "PST
        // America/Los_Angeles"; the name never uses daylight time because the first argument is
        // false.
        TimeZone timeZone = TimeZone.getDefault();
        String displayName = timeZone.getDisplayName(false, TimeZone.SHORT);

        deviceTimeZone =  displayName + " "+timeZone.getID();
        return deviceTimeZone;
    }

    /**
     * Returns lowercase "tablet" or "phone", unlike the uppercase values DataCollectionUtil sends
     * with ad requests.
     */
    public String getDeviceType(Context context) {
        if (isTablet(context)){
            return "tablet";
        }else{
            return "phone";
        }
    }

    /**
     * After masking the screen layout, the LARGE and XLARGE size classes count as tablets.
     */
    public boolean isTablet(Context context){
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}

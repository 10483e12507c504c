/*
 * Holds resize width, height and custom-close settings and converts them to and from JSON through
 * an injected JsonUtilsWrapper. Width and height start at -1 and useCustomClose at false until
 * they are set or read from JSON.
 */
package app.ads.internal;

import org.json.JSONObject;

public class ResizeProperties {

    public int width;
    public int height;
    public boolean useCustomClose;
    public final JsonUtils.JsonUtilsWrapper jsonHelper;

    public ResizeProperties(final JsonUtils.JsonUtilsWrapper jsonUtils) {
        this.width = -1;
        this.height = -1;
        this.useCustomClose = false;
        this.jsonHelper = jsonUtils;
    }

    public ResizeProperties() {
        this(new JsonUtils.JsonUtilsWrapper());
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(final int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(final int height) {
        this.height = height;
    }

    public Boolean getUseCustomClose() {
        return useCustomClose;
    }

    /**
     * Passing null throws a NullPointerException when the value is unboxed into the primitive
     * field.
     */
    public void setUseCustomClose(final Boolean useCustomClose) {
        this.useCustomClose = useCustomClose;
    }

    public ResizeProperties copy() {
        // The clone gets a new default JsonUtilsWrapper rather than this instance's helper.
        ResizeProperties clone = new ResizeProperties();
        clone.width = this.width;
        clone.height = this.height;
        clone.useCustomClose = this.useCustomClose;

        return clone;
    }

    @Override
    public String toString() {
        return toJsonObject().toString();
    }

    public JSONObject toJsonObject() {
        JSONObject jsonObject = new JSONObject();
        jsonHelper.putInt(jsonObject, "width", width);
        jsonHelper.putInt(jsonObject, "height", height);
        jsonHelper.putBoolean(jsonObject, "useCustomClose", useCustomClose);
        // isModal is always written as true; no field backs it and populateFromJson does not read
        // it.
        jsonHelper.putBoolean(jsonObject, "isModal", true);
        return jsonObject;
    }

    public void populateFromJson(final JSONObject json) {
        // Each current value serves as the default, so a key missing from json leaves that
        // property unchanged.
        width = jsonHelper.getInt(json, "width", width);
        height = jsonHelper.getInt(json, "height", height);
        useCustomClose = jsonHelper.getBoolean(json, "useCustomClose", useCustomClose);
    }
}

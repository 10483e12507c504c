/*
 * Wraps one shared Gson instance to turn BaseModel objects into JSON strings and back.
 */
package com.calrorel.sdk.model.util.common;

import com.google.gson.Gson;
import com.calrorel.sdk.model.dto.BaseModel;

public final class SerializationUtil {

    public static Gson GSON = new Gson();

    public static <T extends BaseModel> String serializeObject(T object) {
        String json = GSON.toJson(object);
        return json;
    }

    /**
     * The result is cast unchecked to T, and the input JSON is printed before parsing.
     */
    public static <T extends BaseModel> T deserializeObject(String json, Class clazz) {
        System.out.println("*** AIR: "+json);
        return (T) GSON.fromJson(json, clazz);
    }
}

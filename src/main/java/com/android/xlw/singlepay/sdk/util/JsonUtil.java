/*
 * Reads from org.json objects with the opt methods, so a missing key gives null or an empty string
 * instead of a JSONException.
 */
package com.android.xlw.singlepay.sdk.util;

import org.json.JSONObject;

/**
 * json读取工具
 */
public class JsonUtil {

    /**
     * "data"对象, 没有时为null
     */
    public static JSONObject getDataObject(JSONObject json) {
        return json.optJSONObject("data");
    }

    /**
     * key的值, json为null或没有key时为""
     */
    public static String getString(JSONObject json, String key) {
        return json == null ? "" : json.optString(key);
    }
}

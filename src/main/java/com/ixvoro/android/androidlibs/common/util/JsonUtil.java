package com.ixvoro.android.androidlibs.common.util;

/**
 * The same JSON rules as common.json.JsonUtil: a string becomes a JSON string, and a text that
 * does not parse gives null.
 */
public class JsonUtil {

    public static String toJson(Object value) {
        return com.ixvoro.android.androidlibs.common.json.JsonUtil.toJson(value);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return com.ixvoro.android.androidlibs.common.json.JsonUtil.fromJson(json, type);
    }
}

/*
 * Converts between the JSON route map and a key-to-Target map. fromJson keeps the JSON key order
 * in a LinkedHashMap, and toJson writes the same shape back, so a map written and read again has
 * the same handles and pages.
 */
package com.milavan.phoenix;

import android.support.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Route maps as JSON: {@code {"key": {"handle": "...", "page": "..."}}}, the form of the server's
 * diffs and of the cache.
 */
public class TargetMapParser {
    static final String HANDLE = "handle";
    static final String PAGE = "page";

    @NonNull
    public Map<String, Target> fromJson(@NonNull String json) throws JSONException {
        JSONObject root;
        try {
            root = new JSONObject(json);
        } catch (JSONException e) {
            // Text that is not a JSON object becomes InvalidJsonException carrying that text. A
            // rule that is not an object, or that lacks "handle", still throws a plain
            // JSONException from getJSONObject or getString.
            throw new InvalidJsonException(json, e);
        }
        Map<String, Target> map = new LinkedHashMap<>();
        Iterator<String> keys = root.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            JSONObject rule = root.getJSONObject(key);
            // isNull is true both for a missing "page" and for JSON null, so both give a null page
            // URL.
            map.put(key, new Target(rule.getString(HANDLE), rule.isNull(PAGE) ? null : rule.getString(PAGE)));
        }
        return map;
    }

    @NonNull
    public String toJson(@NonNull Map<String, Target> map) {
        JSONObject root = new JSONObject();
        try {
            for (Map.Entry<String, Target> e : map.entrySet()) {
                // Null targets are dropped. A null page leaves "page" out, which fromJson reads
                // back as null.
                if (e.getValue() == null) continue;
                JSONObject rule = new JSONObject();
                rule.put(HANDLE, e.getValue().getHandleName());
                if (e.getValue().getPageUrl() != null) rule.put(PAGE, e.getValue().getPageUrl());
                root.put(e.getKey(), rule);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return root.toString();
    }
}

/*
 * Turns the shared client state and each request into upward JSON frame text. Every builder starts
 * from header(), which reads the static CDSSContext fields at call time, so a frame carries
 * whatever user, group, version and app key are set when it is built. Each builder then adds its
 * own body fields and serializes with fastjson's toJSONString.
 */
package com.milavan.wireless.cdss.core;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.data.SyncTopic;
import com.milavan.wireless.cdss.data.UpwardRequestDO;

import java.util.List;
import java.util.Map;

/**
 * Builds upward frames (JSON). Each carries "protocol" "csp", "requestType" (init, sync, uninit,
 * upward), "requestId", "userId", "group", "appVersion", "appKey", "env" and "kv".
 */
public class ProcotolBuilder {

    /**
     * A new object on every call, so frames never share a header, and requestId is fetched again
     * for each frame.
     */
    private static JSONObject header(String requestType) {
        JSONObject o = new JSONObject();
        o.put("protocol", "csp");
        o.put("requestType", requestType);
        o.put("requestId", CDSSContext.getRequestId());
        o.put("userId", CDSSContext.userId);
        o.put("group", CDSSContext.group);
        o.put("appVersion", CDSSContext.appVersion);
        // Without an app key, appKey and env are left out of the frame entirely.
        if (CDSSContext.appKey != null) {
            o.put("appKey", CDSSContext.appKey.getAppKey());
            o.put("env", CDSSContext.appKey.getEnvValue());
        }
        // fastjson omits null values by default, so a null userId, group or kvParams leaves that
        // key out of the frame.
        o.put("kv", CDSSContext.kvParams);
        return o;
    }

    /**
     * "topics": [{topic, version}].
     */
    public static String buildInitRequest(String[] topics) {
        JSONArray list = new JSONArray();
        for (String t : topics) {
            JSONObject o = new JSONObject();
            o.put("topic", t);
            // Each topic gets its own version lookup, in array order: topics ["a","b"] give
            // [{"topic":"a","version":va},{"topic":"b","version":vb}].
            o.put("version", CDSSContext.getInitReqVersionByTopic(t));
            list.add(o);
        }
        JSONObject req = header("init");
        req.put("topics", list);
        return req.toJSONString();
    }

    /**
     * "syncType" 2 (rows after each sequence) or 3 (sequences only), "topics": [{topic, sequence}].
     */
    public static String buildSyncRequest(int syncType, List<SyncTopic> topics) {
        JSONArray list = new JSONArray();
        for (SyncTopic st : topics) {
            JSONObject o = new JSONObject();
            o.put("topic", st.topic);
            o.put("sequence", st.sequence);
            list.add(o);
        }
        JSONObject req = header("sync");
        // syncType is written as given; nothing here checks it.
        req.put("syncType", syncType);
        req.put("topics", list);
        return req.toJSONString();
    }

    /**
     * "topics": [topic, ...].
     */
    public static String buildUninitRequest(String[] topics) {
        JSONObject req = header("uninit");
        // fastjson writes the String[] as a JSON array of strings.
        req.put("topics", topics);
        return req.toJSONString();
    }

    /**
     * "topic" and "rows": [{localId, uuid, data, method}], localId as the map gives it.
     */
    public static String buildRequest(String topic, Map<UpwardRequestDO, String> rows) {
        JSONArray list = new JSONArray();
        for (Map.Entry<UpwardRequestDO, String> e : rows.entrySet()) {
            JSONObject o = new JSONObject();
            // The map value becomes localId, not the DO's own localId field, so the caller picks
            // the id the server answers with; row order follows the map's iteration order.
            o.put("localId", e.getValue());
            o.put("uuid", e.getKey().uuid);
            o.put("data", e.getKey().data);
            o.put("method", e.getKey().method);
            list.add(o);
        }
        JSONObject req = header("upward");
        req.put("topic", topic);
        req.put("rows", list);
        return req.toJSONString();
    }

    /**
     * "topic" and the caller's "data" text as is.
     */
    public static String buildRequest(String topic, String data) {
        // data stays a JSON string value, so structured text arrives escaped, not nested.
        JSONObject req = header("upward");
        req.put("topic", topic);
        req.put("data", data);
        return req.toJSONString();
    }
}

/*
 * Keeps failed ack payloads in a private preferences file through a lazily created singleton.
 * saveFailAct stores each payload under "fail" plus a key, getAllFailAck reads every entry back as
 * text, and moveFailAct deletes one entry by its full key.
 */
package com.milavan.wireless.cdss.monitor.sync;

import android.content.Context;
import android.content.SharedPreferences;

import com.milavan.wireless.cdss.CDSSContext;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Acks whose send failed, kept in the preferences "milavan_cdss.ack" until a resend succeeds.
 * The key of each is the request id of its resends.
 */
public class MonitorDataManager {

    private static MonitorDataManager instance;
    private static final AtomicLong LAST_KEY = new AtomicLong();

    public static synchronized MonitorDataManager getInstance() {
        if (instance == null) {
            instance = new MonitorDataManager();
        }
        return instance;
    }

    /**
     * The file is looked up on every call, so CDSSContext.appContext must be set before first use.
     */
    private SharedPreferences prefs() {
        return CDSSContext.appContext.getSharedPreferences("milavan_cdss.ack", Context.MODE_PRIVATE);
    }

    public Map<String, String> getAllFailAck() {
        Map<String, String> result = new HashMap<String, String>();
        // getAll may return values of any stored type; String.valueOf turns each one into text.
        for (Map.Entry<String, ?> e : prefs().getAll().entrySet()) {
            result.put(e.getKey(), String.valueOf(e.getValue()));
        }
        return result;
    }

    public void saveFailAct(String ackJsonArray) {
        long now = System.currentTimeMillis();
        // Keys only rise within a process: two saves in millisecond 1000 give fail1000 and
        // fail1001.
        long key = LAST_KEY.updateAndGet(last -> Math.max(last + 1, now));
        prefs().edit().putString("fail" + key, ackJsonArray).commit();
    }

    public void moveFailAct(String key) {
        prefs().edit().remove(key).commit();
    }
}

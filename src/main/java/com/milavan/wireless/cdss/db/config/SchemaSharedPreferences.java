/*
 * Wraps one private Android SharedPreferences file behind a lazily created, process-wide
 * singleton. The file is opened in the constructor only if CDSSContext.appContext is already set.
 * Otherwise mSharedPre stays null for the life of the instance, and every method logs a warning
 * and falls back: getAllSharedPre returns null, getSharedPre returns an empty string, and writes
 * and clears do nothing.
 */
package com.milavan.wireless.cdss.db.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.utils.CDSSLogger;

import java.util.Map;

public class SchemaSharedPreferences {

    private static final String SHARED_PRE_NAME = "milavan_cdss.schema";

    private SharedPreferences mSharedPre = null;
    /**
     * volatile lets the double-checked locking in getInstance hand a fully built instance to other
     * threads.
     */
    private static volatile SchemaSharedPreferences instance = null;

    private SchemaSharedPreferences() {
        if (CDSSContext.appContext != null) {
            mSharedPre = CDSSContext.appContext.getSharedPreferences(SHARED_PRE_NAME,
                    Context.MODE_PRIVATE);
        }
    }

    public static SchemaSharedPreferences getInstance() {
        if (instance == null) {
            synchronized (SchemaSharedPreferences.class) {
                if (instance == null) {
                    instance = new SchemaSharedPreferences();
                }
            }
        }
        return instance;
    }

    public void clear() {
        if (mSharedPre == null) {
            CDSSLogger.warn("SHARED", "SchemaSharedPreferences.clear fail, mSharedPre is null");
        } else {
            SharedPreferences.Editor editor = mSharedPre.edit();
            editor.clear();
            // commit writes synchronously, so the caller blocks until the file is written; the
            // same holds for remove and save below.
            editor.commit();
        }
    }

    public Map<String, ?> getAllSharedPre() {
        Map<String, ?> result;
        if (mSharedPre == null) {
            CDSSLogger.warn("DB_CONFIG", "SchemaSharedPreferences.getAllSharedPre is null");
            result = null;
        } else {
            result = mSharedPre.getAll();
        }
        return result;
    }

    public String getSharedPre(String key) {
        String result;
        if (mSharedPre == null) {
            CDSSLogger.warn("DB_CONFIG", "SchemaSharedPreferences.getAllSharedPre is null");
            result = "";
        } else {
            // A missing key yields an empty string, the same as an absent store, so callers cannot
            // tell the two cases apart.
            result = mSharedPre.getString(key, "");
        }
        return result;
    }

    public void removeSharedPre(String key) {
        if (mSharedPre == null) {
            CDSSLogger.warn("DB_CONFIG", "SchemaSharedPreferences.getAllSharedPre is null");
        } else {
            SharedPreferences.Editor editor = mSharedPre.edit();
            editor.remove(key);
            editor.commit();
        }
    }

    public void saveSharedPre(String key, String value) {
        if (mSharedPre == null) {
            CDSSLogger.warn("DB_CONFIG", "SchemaSharedPreferences.getAllSharedPre is null");
        } else {
            SharedPreferences.Editor editor = mSharedPre.edit();
            editor.putString(key, value);
            editor.commit();
        }
    }
}

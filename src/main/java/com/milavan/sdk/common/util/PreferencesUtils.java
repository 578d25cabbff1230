/*
 * Reads and writes the SDK's SharedPreferences through one static preferences object and one
 * shared editor, which are created when the class is first used. Every write goes through the
 * shared editor and ends in a synchronous commit. The generic setValue and getValue pick a typed
 * accessor from the runtime class of the value or of the default.
 */
package com.milavan.sdk.common.util;

import android.content.SharedPreferences;

import com.milavan.sdk.CourierSDK;

/**
 * the methods is convenient and not safe.
 */
public class PreferencesUtils {

    /**
     * Runs at class load, so CourierSDK.instance().preferences() must already return a usable
     * object before any method here is first touched.
     */
    private static SharedPreferences preferences = CourierSDK.instance().preferences();
    /**
     * One editor is shared by all callers, so pending edits from concurrent callers can end up in
     * the same commit.
     */
    private static SharedPreferences.Editor editor = preferences.edit();

    public static void putString(String key,String value){
        editor.putString(key,value);
        // commit writes synchronously and blocks the calling thread until the disk write finishes.
        editor.commit();
    }

    public static String getString(String key, String defaultVal){
        return preferences.getString(key,defaultVal);
    }

    public static void putBoolean(String key,boolean value){
        editor.putBoolean(key,value);
        editor.commit();
    }

    public static boolean getBoolean(String key,boolean defaultVal){
        return preferences.getBoolean(key,defaultVal);
    }


    public static void setValue(String key,Object value){
        // A null value throws here. The type is matched by simple class name, so only String,
        // Integer, Boolean, Float and Long are stored.
        String type = value.getClass().getSimpleName();
        if("String".equals(type)){
            editor.putString(key, (String) value );
        }
        else if ("Integer".equals(type)) {
            editor.putInt(key, (Integer) value);
        }
        else if ("Boolean".equals(type)) {
            editor.putBoolean(key, (Boolean) value);
        }
        else if ("Float".equals(type)) {
            editor.putFloat(key, (Float) value);
        }
        else if("Long".equals(type)){
            editor.putLong(key, (Long) value);
        }
        // Other types store nothing, but the commit still runs and flushes anything else pending
        // on the shared editor.
        editor.commit();
    }


    /**
     * getValue(int_test, 12 )
     * getValue(float_test, -1f)
     *
     * @param key
     * @param defaultVal
     * @return
     */
    public static Object getValue(String key,Object defaultVal){
        // The default decides which getter is used: getValue(k, 12) reads an int and getValue(k,
        // -1f) reads a float. A null default throws.
        String type = defaultVal.getClass().getSimpleName();
        if("String".equals(type)){
            return preferences.getString(key, (String) defaultVal );
        }
        else if("Integer".equals(type)){
            return  preferences.getInt(key, (Integer) defaultVal);
        }
        else if ("Boolean".equals(type)) {
            return  preferences.getBoolean(key, (Boolean) defaultVal);
        }
        else if ("Float".equals(type)) {
            return preferences.getFloat(key, (Float) defaultVal);
        }
        else if("Long".equals(type)){
            return  preferences.getLong(key, (Long) defaultVal);
        }
        // Any other default type returns null rather than the default.
        return null;
    }


    public static void removeValue(String key){
        // Removing a key that is not present still commits, with no effect on stored values.
        editor.remove(key).commit();
    }
}

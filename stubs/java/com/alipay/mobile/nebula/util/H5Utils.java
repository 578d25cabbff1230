/* Stand-in for the Nebula H5 container (com.alipay.mobile, not served): see H5Service. */
package com.alipay.mobile.nebula.util;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.service.H5Service;

public class H5Utils {
    public static String getString(JSONObject param, String key) {
        return getString(param, key, "");
    }

    public static String getString(JSONObject param, String key, String def) {
        Object v = param == null ? null : param.get(key);
        return v == null ? def : String.valueOf(v);
    }

    public static JSONObject getJSONObject(JSONObject param, String key, JSONObject def) {
        Object v = param == null ? null : param.get(key);
        return v instanceof JSONObject ? (JSONObject) v : def;
    }

    public static JSONArray getJSONArray(JSONObject param, String key, JSONArray def) {
        Object v = param == null ? null : param.get(key);
        return v instanceof JSONArray ? (JSONArray) v : def;
    }

    public static boolean getBoolean(JSONObject param, String key, boolean def) {
        Object v = param == null ? null : param.get(key);
        return v instanceof Boolean ? (Boolean) v : v == null ? def : Boolean.parseBoolean(String.valueOf(v));
    }

    /** The container's services by interface name; only H5Service here. */
    public static Object findServiceByInterface(String name) {
        return H5Service.class.getName().equals(name) ? H5Service.getInstance() : null;
    }
}

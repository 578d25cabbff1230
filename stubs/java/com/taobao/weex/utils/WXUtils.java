/* Stand-in for the weex engine (com.taobao.weex, not served): no JS engine; see WXSDKEngine. */
package com.taobao.weex.utils;

public class WXUtils {
    public static String getString(Object value, String df) {
        return value == null ? df : String.valueOf(value);
    }

    public static Boolean getBoolean(Object value, Boolean df) {
        if (value == null) return df;
        if (value instanceof Boolean) return (Boolean) value;
        String s = String.valueOf(value).trim();
        if ("true".equalsIgnoreCase(s)) return true;
        if ("false".equalsIgnoreCase(s)) return false;
        return df;
    }
}

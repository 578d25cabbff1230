/* Plain stand-in for UT's hit builders (not served), under the obfuscated names called:
 * c_2.b = UTHitBuilder (setProperty, setProperties, build), c_2.a = UTCustomHitBuilder(eventName)
 * with a(page) = setEventPage. Field keys are UT's own (_field_page, _field_event_id, _field_arg1...). */
package com.ut.mini;

import java.util.HashMap;
import java.util.Map;

public class c_2 {

    public static class b {
        private final Map<String, String> props = new HashMap<>();

        public b setProperty(String key, String value) {
            if (key != null) props.put(key, value);
            return this;
        }

        public b setProperties(Map<String, String> map) {
            if (map != null) props.putAll(map);
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(props);
        }
    }

    public static class a extends b {
        public a(String eventName) {
            setProperty("_field_event_id", "19999");
            setProperty("_field_arg1", eventName);
        }

        public a a(String page) {
            setProperty("_field_page", page);
            return this;
        }
    }
}

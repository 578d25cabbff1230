/* Plain stand-in for UT's hit builders (not served): UTHitBuilder (setProperty, setProperties, build)
 * and UTCustomHitBuilder(eventName) with setEventPage. Field keys are UT's own (_field_page,
 * _field_event_id, _field_arg1...). */
package com.ut.mini;

import java.util.HashMap;
import java.util.Map;

public class UTHitBuilders {

    public static class UTHitBuilder {
        private final Map<String, String> props = new HashMap<>();

        public UTHitBuilder setProperty(String key, String value) {
            if (key != null) props.put(key, value);
            return this;
        }

        public UTHitBuilder setProperties(Map<String, String> map) {
            if (map != null) props.putAll(map);
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(props);
        }
    }

    public static class UTCustomHitBuilder extends UTHitBuilder {
        public UTCustomHitBuilder(String eventName) {
            setProperty("_field_event_id", "19999");
            setProperty("_field_arg1", eventName);
        }

        public UTCustomHitBuilder setEventPage(String page) {
            setProperty("_field_page", page);
            return this;
        }
    }
}

/* Stand-in for WindVane's JS-bridge plugin registry (android.taobao.windvane, not served): WVJsBridge.call reads it. */
package android.taobao.windvane.jsbridge;

import java.util.HashMap;
import java.util.Map;

public class WVPluginManager {
    private static final Map<String, Class<?>> plugins = new HashMap<>();

    public static void registerPlugin(String name, Class<?> pluginClass, boolean isShare) {
        plugins.put(name, pluginClass);
    }

    public static Class<?> getPluginClass(String name) {
        return plugins.get(name);
    }
}

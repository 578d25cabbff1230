/*
 * Stand-in for WindVane's JS bridge (android.taobao.windvane, not served), without a web view: call does
 * what a page's script does through the bridge, running an action of the plugin registered under a name.
 */
package android.taobao.windvane.jsbridge;

import android.content.Context;

public class WVJsBridge {
    private static final WVJsBridge INSTANCE = new WVJsBridge();

    public static WVJsBridge getInstance() {
        return INSTANCE;
    }

    public void init() {
    }

    /** A new plugin of the name, on the page's context, runs the action; the callback keeps its answer. */
    public WVCallBackContext call(Context context, String plugin, String action, String params) throws ReflectiveOperationException {
        WVApiPlugin instance = (WVApiPlugin) WVPluginManager.getPluginClass(plugin).getDeclaredConstructor().newInstance();
        instance.initialize(context);
        WVCallBackContext callback = new WVCallBackContext();
        instance.execute(action, params, callback);
        return callback;
    }
}

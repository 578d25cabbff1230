/* Stand-in for the WindVane hybrid web container (android.taobao.windvane, not served): see WVPluginManager. */
package android.taobao.windvane.jsbridge;

import android.content.Context;

/** A JS bridge plugin: the page's script calls execute(action, params, callback). */
public abstract class WVApiPlugin {
    protected Context mContext;

    public void initialize(Context context) {
        mContext = context;
    }

    public abstract boolean execute(String action, String params, WVCallBackContext callback);
}

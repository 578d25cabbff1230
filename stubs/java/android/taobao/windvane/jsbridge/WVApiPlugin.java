/* Stand-in for WindVane's JS-bridge plugin base class (android.taobao.windvane, not served). */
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

/*
 * Forwards Weex script log calls at five levels to the SDK Log utility, all under the single
 * "[Weex]" tag.
 */
package com.milavan.sdk.common.weex.extend.module;

import com.milavan.sdk.common.util.Log;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

public class CNWXLogModule extends WXModule {

    public static final String TAG = "[Weex]";

    @JSMethod
    public void info(String content) {
        Log.i(TAG, content);
    }

    @JSMethod
    public void error(String content) {
        Log.e(TAG, content);
    }

    @JSMethod
    public void debug(String content) {
        Log.d(TAG, content);
    }

    @JSMethod
    public void verbose(String content) {
        Log.v(TAG, content);
    }

    @JSMethod
    public void warn(String content) {
        Log.w(TAG, content);
    }

}

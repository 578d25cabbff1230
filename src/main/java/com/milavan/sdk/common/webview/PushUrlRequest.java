/*
 * Takes the "url" field from the parameters JSON, starts it through the Phoenix router, and
 * reports the outcome to the page's callback.
 */
package com.milavan.sdk.common.webview;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.milavan.phoenix.Phoenix;

/** WindVane plugin "cncNavigation": opens the route or URL {"url": ...} through the router. */
public class PushUrlRequest extends WVApiPlugin {

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        String url = JSON.parseObject(params).getString("url");
        // An empty or missing url gets an error callback, and nothing is started.
        if (TextUtils.isEmpty(url)) {
            callback.error("{\"error\":\"url is empty\"}");
            return false;
        }
        Phoenix.navigation(mContext, url).start();
        callback.success("{}");
        return true;
    }
}

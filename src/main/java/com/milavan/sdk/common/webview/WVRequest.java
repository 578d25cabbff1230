/*
 * Turns the page's JSON parameters into a request and sends it through HttpDataProvider. When the
 * listener fires, it answers the page with the response map as JSON text.
 */
package com.milavan.sdk.common.webview;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSON;
import com.milavan.sdk.common.weex.base.HttpDataProvider;
import com.milavan.sdk.common.weex.base.RequestListener;
import com.milavan.sdk.common.weex.base.WeexManager;
import com.milavan.sdk.common.weex.jump.WXUrlParser;
import com.milavan.sdk.common.weex.model.CNWXResponse;

/** WindVane plugin "WVRequest": a page's gateway call {api, data}, answered like the weex top module. */
public class WVRequest extends WVApiPlugin {

    @Override
    public boolean execute(String action, String params, final WVCallBackContext callback) {
        new HttpDataProvider().getResponse(WXUrlParser.parseRequestParam(params), new RequestListener() {
            @Override
            public void onResponse(CNWXResponse response) {
                // Both outcomes carry the same map form; the success flag alone picks success or
                // error on the callback.
                String text = JSON.toJSONString(WeexManager.getResponseMap(response));
                if (response.success) {
                    callback.success(text);
                } else {
                    callback.error(text);
                }
            }
        });
        // Returns at once; the network listener answers the callback later.
        return true;
    }
}

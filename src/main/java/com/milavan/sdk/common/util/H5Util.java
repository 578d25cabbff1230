package com.milavan.sdk.common.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.sdk.CourierSDK;

/** Opens pages in the H5 container. */
public class H5Util {
    private static boolean showTitleBar = true;

    /**
     * Reads the page's {@code __webview_options__} (JSON: showTitleBar) for the next page opened;
     * without options the title bar is shown.
     */
    public static void showTitleBar(String webviewOptions) {
        showTitleBar = true;
        if (!TextUtils.isEmpty(webviewOptions)) {
            JSONObject options = JSON.parseObject(webviewOptions);
            if (options.containsKey("showTitleBar")) showTitleBar = options.getBooleanValue("showTitleBar");
        }
    }

    public static boolean isShowTitleBar() {
        return showTitleBar;
    }

    public static void startPage(String url) {
        CourierSDK.instance().getH5Service().startPage(CourierSDK.instance().getApplicationContext(), url);
    }
}

/*
 * Answers a Weex getLocation call with CourierSDK's latest location, returning only latitude and
 * longitude in a CNLocation. When getLatestLocation returns null, it reports a failure with an
 * error message instead.
 */
package com.milavan.sdk.common.weex.extend.module;

import android.location.Location;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.weex.base.WeexManager;
import com.milavan.sdk.common.weex.model.CNLocation;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

public class CNWXLocationModule extends WXModule {

    @JSMethod
    public void getLocation(JSCallback callback) {
        CNWXResponse response = new CNWXResponse<CNLocation>();
        Location location = CourierSDK.instance().getLatestLocation();
        if (location == null) {
            response.success = false;
            response.error = "获取定位信息失败";
        } else {
            response.success = true;
            response.data = new CNLocation(location.getLatitude(), location.getLongitude());
        }
        // A null callback means the response is built but never delivered.
        if (callback != null) {
            callback.invoke(WeexManager.getResponseMap(response));
        }
    }
}

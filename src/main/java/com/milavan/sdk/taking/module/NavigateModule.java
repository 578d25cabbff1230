/*
 * Bridges Weex JavaScript calls to native navigation: it reports the device's latest location,
 * says whether two map apps are installed, and opens map navigation to a sender's address. Every
 * method first asks the static patch hook whether it should run instead; if so, it delegates to
 * the hook and skips its own body. The jump methods build an Order through getOrderDetail and pass
 * it, with a map type constant, to TakingHelper. Results go back to JavaScript as maps passed to
 * the JSCallback.
 */
package com.milavan.sdk.taking.module;

import android.location.Location;
import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.milavan.kurama.patch.IPatch;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.common.model.Custom;
import com.milavan.sdk.common.model.Order;
import com.milavan.sdk.common.util.MapNavigateUtil;
import com.milavan.sdk.common.weex.base.WeexManager;
import com.milavan.sdk.common.weex.model.CNLocation;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.milavan.sdk.taking.TakingHelper;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

public class NavigateModule extends WXModule {
    /**
     * Static, so one hook is shared by every module instance; while it is null, each method runs
     * its own body.
     */
    private static IPatch patch;


    @NonNull
    private Order getOrderDetail(String senderInfo, String latitude, String longitude) {
        // When the hook claims this call, its return value is cast to Order, so the hook must
        // return an Order or null.
        if (patch != null && patch.isNeedFix("getOrderDetail", senderInfo, latitude, longitude)) {
            return (Order) patch.execFixedMethod("getOrderDetail", this, senderInfo, latitude, longitude);
        }

        Custom sender = null;
        // Any coordinate that does not parse, such as "31.2x", throws NumberFormatException; the
        // catch then drops the partly filled sender, so no half-set coordinates reach the order.
        try {
            sender = new Custom();
            sender.setAddress(senderInfo);
            sender.setLatitude(Double.parseDouble(latitude));
            sender.setLongitude(Double.parseDouble(longitude));
        } catch (NumberFormatException e) {
            sender = null;
        }
        // Always returns a new Order, which keeps the @NonNull contract; when parsing failed, the
        // order simply carries no sender.
        Order order = new Order();
        if (sender != null) {
            order.setSender(sender);
        }
        return order;
    }


    @JSMethod
    public void getLocation(JSCallback jsCallback) {
        if (patch != null && patch.isNeedFix("getLocation", jsCallback)) {
            patch.execFixedMethod("getLocation", this, jsCallback);
            return;
        }

        CNWXResponse<CNLocation> response = new CNWXResponse<>();
        // There is no fix yet when this is null, and the response then carries success=false and
        // an error message instead of data.
        Location latestLocation = CourierSDK.instance().getLatestLocation();
        if (latestLocation == null) {
            response.success = false;
            response.error = "获取定位信息失败";
        } else {
            CNLocation location = new CNLocation(latestLocation.getLatitude(), latestLocation.getLongitude());
            response.success = true;
            response.data = location;
        }

        // A null callback is tolerated here, and the response is then dropped.
        if (jsCallback != null) {
            jsCallback.invoke(WeexManager.getResponseMap(response));
        }
    }

    @JSMethod
    public void isInstallBaiduMap(JSCallback callback) {
        if (patch != null && patch.isNeedFix("isInstallBaiduMap", callback)) {
            patch.execFixedMethod("isInstallBaiduMap", this, callback);
            return;
        }

        // The response map is built by hand: "success" holds the installed flag and "data" is an
        // empty JSON object.
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("success", MapNavigateUtil.isBaiduMapInstalled());
        stringObjectMap.put("data", new JSONObject());
        callback.invoke(stringObjectMap);
    }

    @JSMethod
    public void isInstallGaodeMap(JSCallback callback) {
        if (patch != null && patch.isNeedFix("isInstallGaodeMap", callback)) {
            patch.execFixedMethod("isInstallGaodeMap", this, callback);
            return;
        }

        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("success", MapNavigateUtil.isAmapInstalled());
        stringObjectMap.put("data", new JSONObject());
        callback.invoke(stringObjectMap);
    }

    @JSMethod
    public void jumpToBaiduMap(String senderInfo, String latitude,
                               String longitude) {
        if (patch != null && patch.isNeedFix("jumpToBaiduMap", senderInfo, latitude, longitude)) {
            patch.execFixedMethod("jumpToBaiduMap", this, senderInfo, latitude, longitude);
            return;
        }

        Order order = getOrderDetail(senderInfo, latitude, longitude);
        // The Weex instance's context must be a ToolbarActivity; any other context throws
        // ClassCastException here.
        TakingHelper.navigationMapByType((ToolbarActivity) mWXSDKInstance.getContext(), order, TakingHelper.MAP_BAIDU);
    }

    @JSMethod
    public void jumpToGaodeMap(String senderInfo, String latitude,
                               String longitude) {
        if (patch != null && patch.isNeedFix("jumpToGaodeMap", senderInfo, latitude, longitude)) {
            patch.execFixedMethod("jumpToGaodeMap", this, senderInfo, latitude, longitude);
            return;
        }

        // The same order building as jumpToBaiduMap, but with MAP_GAODE.
        Order order = getOrderDetail(senderInfo, latitude, longitude);
        TakingHelper.navigationMapByType((ToolbarActivity) mWXSDKInstance.getContext(), order, TakingHelper.MAP_GAODE);
    }

    @JSMethod
    public void jumpToSystemMap(String senderInfo, String latitude,
                                String longitude) {
        if (patch != null && patch.isNeedFix("jumpToSystemMap", senderInfo, latitude, longitude)) {
            patch.execFixedMethod("jumpToSystemMap", this, senderInfo, latitude, longitude);
            return;
        }
    }
}

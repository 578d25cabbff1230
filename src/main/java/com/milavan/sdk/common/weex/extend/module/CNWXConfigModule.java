/*
 * Weex module that exposes SDK configuration to JS: a contact title and number, a version label,
 * the environment name, single config values looked up by key, and whether the host is the courier
 * app. Values come from CourierSDK's ConfigData. getConfigInfo reads the postman config data field
 * by field, and getConfigForMainKey turns it into a map for key lookup. getConfigInfo and getEnv
 * map the environment to online, daily or preonline in the same way.
 */
package com.milavan.sdk.common.weex.extend.module;

import android.text.TextUtils;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.SDKEnv;
import com.milavan.sdk.common.util.BeanUtils;
import com.milavan.sdk.common.util.CommonUtils;
import com.milavan.sdk.common.weex.base.WeexManager;
import com.milavan.sdk.common.weex.model.CNConfigInfo;
import com.milavan.sdk.common.weex.model.CNEnv;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.milavan.sdk.user.entity.ConfigData;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.Map;

public class CNWXConfigModule extends WXModule {

    @JSMethod
    public void getConfigInfo(JSCallback callback) {
        CNWXResponse response = new CNWXResponse();
        if (callback != null) {
            ConfigData configData = CourierSDK.instance().getConfigData();
            // These defaults stay in place when any link of the config chain below is null.
            String config_milavan_official_tel_title = "联系示例客服";
            String config_milavan_official_tel = "4000000000";
            // 版本号
            String versionName = "版本: " + CourierSDK.instance().getAppVersion() + "(" + CourierSDK.instance().getSdkVersion() + ")";
            //添加环境
            if (CourierSDK.instance().getSdkEnv() != SDKEnv.ONLINE) {
                // Non-online environments append a hyphen and the environment's string form; for
                // example, app 3.2 with SDK 1.0 gives 版本: 3.2(1.0) followed by that suffix.
                String channelStr = String.valueOf(CourierSDK.instance().getSdkEnv());
                versionName = versionName + "-" + channelStr;
            }
            if (configData != null && configData.klitPostmanConfig != null && configData.klitPostmanConfig.data != null) {
                // Both values are copied as they are, so a null field in config replaces its
                // default with null.
                config_milavan_official_tel = configData.klitPostmanConfig.data.milavan_official_tel;
                config_milavan_official_tel_title = configData.klitPostmanConfig.data.milavan_official_tel_title;
            }

            SDKEnv env = CourierSDK.instance().getSdkEnv();
            // Any environment other than DAILY and PRE_ONLINE reports online.
            String sdkEnv = "online";
            if(env == SDKEnv.DAILY) {
                sdkEnv = "daily";
            }else if(env == SDKEnv.PRE_ONLINE) {
                sdkEnv = "preonline";
            }
            response.data = new CNConfigInfo(config_milavan_official_tel_title, config_milavan_official_tel, versionName, sdkEnv);
            response.success = true;
            callback.invoke(WeexManager.getResponseMap(response));
        }
    }
    @JSMethod
    public void getConfigForMainKey(String param, JSCallback callback) {
        CNWXResponse response = new CNWXResponse();
        // An empty key sets the error, and the lookup below is skipped, so this error response is
        // what gets sent.
        if (TextUtils.isEmpty(param)) {
            response.success = false;
            response.data = null;
            response.error = "mainKey cannot be empty!";
        }
        ConfigData configData = CourierSDK.instance().getConfigData();
        // When config data is missing or the map is empty, the response is sent without this
        // method setting success, data or error.
        if (!TextUtils.isEmpty(param) && configData != null && configData.klitPostmanConfig != null && configData.klitPostmanConfig.data != null) {
            // Keys are whatever BeanUtils.objectToMap produces from the config object, so mainKey
            // has to match those keys exactly.
            Map<String, Object> dataMap = BeanUtils.objectToMap(configData.klitPostmanConfig.data);
            if(!CommonUtils.isEmpty(dataMap)) {
                if(dataMap.containsKey(param)) {
                    response.success = true;
                    response.data = dataMap.get(param);
                }else {
                    response.success = false;
                    response.data = null;
                    response.error = "no such key for value";
                }
            }
        }
        // With a null callback, the lookup still runs but nothing is sent.
        if (callback != null) {
            callback.invoke(WeexManager.getResponseMap(response));
        }
    }
    @JSMethod
    public void getEnv(JSCallback callback) {
        SDKEnv env = CourierSDK.instance().getSdkEnv();
        String sdkEnv = "online";
        if(env == SDKEnv.DAILY) {
            sdkEnv = "daily";
        }else if(env == SDKEnv.PRE_ONLINE) {
            sdkEnv = "preonline";
        }
        CNWXResponse response = new CNWXResponse();
        response.data = new CNEnv(sdkEnv);
        response.success = true;
        callback.invoke(WeexManager.getResponseMap(response));
    }

    @JSMethod
    public void isBGX(JSCallback callback){
        CNWXResponse response = new CNWXResponse();
        // The answer goes in success itself; data is left unset.
        response.success = CourierSDK.instance().isCourierAPP();
        if(callback != null) {
            callback.invoke(WeexManager.getResponseMap(response));
        }
    }
}

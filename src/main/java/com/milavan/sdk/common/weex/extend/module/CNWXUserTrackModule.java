/*
 * Records user-behaviour tracking events from Weex script. log reads pageName, action and an
 * optional param map, converting each custom value to a string. It updates the page name of the
 * hosting Activity and then sends a custom hit through CNStatisticHelper. A blank pageName stops
 * before both steps. A blank action stops after the page-name update, so a call with only pageName
 * still renames the page.
 */
package com.milavan.sdk.common.weex.extend.module;

import android.app.Activity;

import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.util.StringUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CNWXUserTrackModule extends WXModule {

    private static final String TAG = "CNWXUserTrackModule";

    /**
     * 用户行为埋点
     *
     * @param param pageName：页面名；
     *              action：事件名称；
     *              （可选）param：自定义参数，object
     */
    @JSMethod
    public void log(Map<String, Object> param) {

        // 页面，如：Page_BuyPlan
        String pageName = (String) param.get("pageName");
        // 行为，如：BuyPlan-BuyPlan_Click
        String action = (String) param.get("action");
        // 自定义参数，如：{needUserLocation:true, ...}
        Map<String, String> customArgs = new HashMap<>();
        // Each custom value becomes a string through String.valueOf: true becomes "true", and a
        // nested object becomes its toString form. A param that is not a Map fails at the cast.
        if (param.get("param") != null) {
            Map<String, Object> customArgsObj = (Map<String, Object>) param.get("param");
            if (customArgsObj != null) {
                Set<String> keys = customArgsObj.keySet();
                for (String key : keys) {
                    customArgs.put(key, String.valueOf(customArgsObj.get(key)));
                }
            }
        }

        if (StringUtil.isBlank(pageName)) {
            Log.e(TAG, "pageName is blank!");
            return;
        }

        // 更新页面名称，此处强转mWXSDKInstance.getContext()可能有风险
        CNStatisticHelper.updatePageName((Activity) mWXSDKInstance.getContext(), pageName);

        // This check comes only after updatePageName, so a missing action still leaves the new
        // page name in place.
        if (StringUtil.isBlank(action)) {
            Log.e(TAG, "action is blank!");
            return;
        }

        // The hit carries the page name, the action and the stringified custom arguments, which
        // may be an empty map.
        CNStatisticHelper.customHit(pageName, action, customArgs);

    }

}

/*
 * Exposes key-value storage backed by PreferencesUtils to Weex script as setItem, getItem and
 * removeItem. Each builds a CNWXResponse, fills success with data or error, and, if a callback was
 * given, passes it once through WeexManager.getResponseMap. Each method first defers to the static
 * patch hook when the hook reports a replacement for that call.
 */
package com.milavan.sdk.common.weex.extend.module;

import com.milavan.kurama.patch.IPatch;
import com.milavan.sdk.common.util.PreferencesUtils;
import com.milavan.sdk.common.weex.base.WeexManager;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.milavan.sdk.common.weex.model.CNWXStorage;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

public class CNWXLocalStorageModule extends WXModule {

    private static IPatch patch;

    /**
     * 存储本地数据
     * key key
     * value value
     */
    @JSMethod
    public void setItem(String key, Object value, JSCallback callback) {
        if (patch != null && patch.isNeedFix("setItem", key, value, callback)) {
            patch.execFixedMethod("setItem", this, key, value, callback);
            return;
        }

        // setItem reports success whenever PreferencesUtils.setValue returns, and data stays null.
        CNWXResponse response = new CNWXResponse<CNWXStorage>();
        PreferencesUtils.setValue(key, value);
        response.success = true;
        response.data = null;
        if (callback != null) {
            // invoke rather than invokeAndKeepAlive, so this callback answers a single time.
            callback.invoke(WeexManager.getResponseMap(response));
        }
    }

    /**
     * 获取本地数据
     * key key
     * defaultValue 默认值
     */
    @JSMethod
    public void getItem(String key, Object defaultValue, JSCallback callback) {
        if (patch != null && patch.isNeedFix("getItem", key, defaultValue, callback)) {
            patch.execFixedMethod("getItem", this, key, defaultValue, callback);
            return;
        }

        CNWXResponse response = new CNWXResponse<CNWXStorage>();
        // A null default skips the read entirely and reports the read-failure error, so callers
        // must pass a default. Otherwise the default goes to PreferencesUtils.getValue with the
        // key, and a null result is also reported as a failure.
        Object value = defaultValue == null ? null : PreferencesUtils.getValue(key, defaultValue);
        if (value == null) {
            response.success = false;
            response.error = "读取失败";
        } else {
            response.success = true;
            // On success the value is wrapped in CNWXStorage and placed in data.
            response.data = new CNWXStorage<Object>(value);
        }
        if (callback != null) {
            callback.invoke(WeexManager.getResponseMap(response));
        }
    }

    /**
     * 删除本地数据
     * key key
     */
    @JSMethod
    public void removeItem(String key, JSCallback callback) {
        if (patch != null && patch.isNeedFix("removeItem", key, callback)) {
            patch.execFixedMethod("removeItem", this, key, callback);
            return;
        }

        CNWXResponse response = new CNWXResponse<CNWXStorage>();
        // removeItem reports success without checking whether the key existed.
        PreferencesUtils.removeValue(key);
        response.success = true;
        response.data = null;
        if (callback != null) {
            callback.invoke(WeexManager.getResponseMap(response));
        }
    }
}

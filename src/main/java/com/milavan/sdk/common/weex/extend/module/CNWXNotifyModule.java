/*
 * Offers two messaging paths to Weex. weexNotify parses a URL into an event name and data and
 * fires them as a global event on this module's instance. registerMessage, postMessage and
 * unregisterMessage keep keyed callbacks in a static map shared by every instance of the module,
 * so one page can post to a callback registered by another. Each method first defers to the static
 * patch hook.
 */
package com.milavan.sdk.common.weex.extend.module;

import com.milavan.kurama.patch.IPatch;
import com.milavan.sdk.common.weex.jump.WXUrlParser;
import com.milavan.sdk.common.weex.model.CNWXNotify;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.bridge.WXHashMap;
import com.taobao.weex.common.WXModule;

import java.util.Map;

public class CNWXNotifyModule extends WXModule {

    private static IPatch patch;

    /**
     * The map is static, so a registration stays until unregisterMessage removes it. It holds one
     * callback per key, and registering a key again replaces the earlier callback.
     */
    private static Map<String, JSCallback> eventMap = new WXHashMap<>();

    @JSMethod
    public void weexNotify(String url) {
        if (patch != null && patch.isNeedFix("weexNotify", url)) {
            patch.execFixedMethod("weexNotify", this, url);
            return;
        }

        // The parsed notification supplies both the event name and the payload for
        // fireGlobalEventCallback.
        CNWXNotify notification = WXUrlParser.parseNotifyRequestParam(url);
        mWXSDKInstance.fireGlobalEventCallback(notification.eventName, notification.data);
    }

    // post通知
    @JSMethod
    public void postMessage(String key, Object data) {
        if (patch != null && patch.isNeedFix("postMessage", key, data)) {
            patch.execFixedMethod("postMessage", this, key, data);
            return;
        }

        JSCallback callback = eventMap.get(key);
        if (callback != null) {
            // invokeAndKeepAlive lets one registered callback receive many posts. Posting to a key
            // with no registration does nothing.
            callback.invokeAndKeepAlive(data);
        }
    }

    // 注册通知
    @JSMethod
    public void registerMessage(String key, JSCallback callback) {
        if (patch != null && patch.isNeedFix("registerMessage", key, callback)) {
            patch.execFixedMethod("registerMessage", this, key, callback);
            return;
        }

        eventMap.put(key, callback);
    }

    // 注销通知
    @JSMethod
    public void unregisterMessage(String key) {
        if (patch != null && patch.isNeedFix("unregisterMessage", key)) {
            patch.execFixedMethod("unregisterMessage", this, key);
            return;
        }

        eventMap.remove(key);
    }

}

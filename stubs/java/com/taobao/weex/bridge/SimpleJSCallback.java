/* Stand-in for the weex engine (com.taobao.weex, not served): no JS engine; see WXSDKEngine. */
package com.taobao.weex.bridge;

import com.alibaba.fastjson.JSON;
import com.taobao.weex.WXSDKInstance;

/** The callback a page's script passes by id: what it is sent is recorded on the instance. */
public class SimpleJSCallback implements JSCallback {
    private final WXSDKInstance instance;
    private final String callbackId;
    private boolean dead;

    public SimpleJSCallback(WXSDKInstance instance, String callbackId) {
        this.instance = instance;
        this.callbackId = callbackId;
    }

    @Override
    public void invoke(Object data) {
        send(data);
        dead = true;
    }

    @Override
    public void invokeAndKeepAlive(Object data) {
        send(data);
    }

    private void send(Object data) {
        if (!dead && !instance.isDestroyed()) {
            instance.getCallbackResults(callbackId).add(JSON.toJSON(data));
        }
    }
}

/* Stand-in for the weex engine (com.taobao.weex, not served): no JS engine; see WXSDKEngine. */
package com.taobao.weex.bridge;

public interface JSCallback {
    /** Sends data to the page once; the callback is dead afterwards. */
    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}

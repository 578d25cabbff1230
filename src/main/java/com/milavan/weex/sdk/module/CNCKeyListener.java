package com.milavan.weex.sdk.module;

import com.milavan.sdk.common.weex.base.WXContainerActivity;
import com.milavan.weex.sdk.model.CNWXKeyListen;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

/**
 * Lets a page listen to key events of its host: each listener (by name) gets the matching key
 * events through its kept-alive callback, and the page's host does not handle them itself.
 */
public class CNCKeyListener extends WXModule {

    @JSMethod
    public void addKeyListener(String name, int keyCode, int action, JSCallback callback) {
        if (mWXSDKInstance.getContext() instanceof WXContainerActivity) {
            CNWXKeyListen listen = new CNWXKeyListen();
            listen.keyCode = keyCode;
            listen.action = action;
            listen.jsCallback = callback;
            ((WXContainerActivity) mWXSDKInstance.getContext()).getKeyListenMap().put(name, listen);
        }
    }

    @JSMethod
    public void removeKeyListener(String name) {
        if (mWXSDKInstance.getContext() instanceof WXContainerActivity) {
            ((WXContainerActivity) mWXSDKInstance.getContext()).getKeyListenMap().remove(name);
        }
    }
}

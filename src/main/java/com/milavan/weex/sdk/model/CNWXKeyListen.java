package com.milavan.weex.sdk.model;

import com.taobao.weex.bridge.JSCallback;

/** A page's listener for a key: keyCode, and action (a negative action matches any). */
public class CNWXKeyListen {
    public JSCallback jsCallback;
    public int keyCode;
    public int action = -1;
}

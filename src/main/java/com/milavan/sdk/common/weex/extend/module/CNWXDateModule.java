package com.milavan.sdk.common.weex.extend.module;

import com.taobao.weex.common.WXModule;

/** Registered by WeexManager; no page method of it is called in this SDK. */
public class CNWXDateModule extends WXModule {
}

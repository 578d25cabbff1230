package com.milavan.sdk.common.weex.extend.adapter;

import com.taobao.weex.adapter.IWXDebugAdapter;

/** The engine's debug adapter: no remote debugging hooks. */
public class PlayDebugAdapter implements IWXDebugAdapter {
}

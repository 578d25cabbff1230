/* Stand-in for the weex engine (com.taobao.weex, not served): no JS engine; see WXSDKEngine. */
package com.taobao.weex.adapter;

public interface IWXDebugAdapter {
}

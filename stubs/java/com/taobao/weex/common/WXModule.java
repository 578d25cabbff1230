/* Stand-in for the weex engine (com.taobao.weex, not served): no JS engine; see WXSDKEngine. */
package com.taobao.weex.common;

import com.taobao.weex.WXSDKInstance;

/** A native module: one object per page instance, its methods called from the page's script. */
public abstract class WXModule {
    public WXSDKInstance mWXSDKInstance;
}

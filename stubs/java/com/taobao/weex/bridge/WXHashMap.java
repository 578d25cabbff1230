/* Stand-in for the weex engine (com.taobao.weex, not served): no JS engine; see WXSDKEngine. */
package com.taobao.weex.bridge;

import java.util.HashMap;

public class WXHashMap<K, V> extends HashMap<K, V> {
}

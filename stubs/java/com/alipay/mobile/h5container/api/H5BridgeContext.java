/* Stand-in for the Nebula H5 container (com.alipay.mobile, not served): see H5Service. */
package com.alipay.mobile.h5container.api;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The reply channel to the calling script: the results sent are kept for the caller. */
public class H5BridgeContext {
    private final List<JSONObject> results = Collections.synchronizedList(new ArrayList<JSONObject>());
    private boolean handled;

    public boolean sendBridgeResult(JSONObject result) {
        results.add(result);
        return true;
    }

    public List<JSONObject> getResults() {
        return new ArrayList<>(results);
    }

    /** True when a plugin intercepted or handled the event. */
    public boolean isHandled() {
        return handled;
    }

    public void setHandled(boolean handled) {
        this.handled = handled;
    }
}

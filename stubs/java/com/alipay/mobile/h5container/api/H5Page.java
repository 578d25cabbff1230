/* Stand-in for the Nebula H5 container (com.alipay.mobile, not served): see H5Service. */
package com.alipay.mobile.h5container.api;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** One page of the container: its URL, its host activity, and what native code sent to it. */
public class H5Page {
    private final String url;
    private final H5Context context;
    private final H5Bridge bridge = new H5Bridge(this);
    private final List<Object[]> sent = Collections.synchronizedList(new ArrayList<Object[]>());

    public H5Page(Context context, String url) {
        this.context = new H5Context(context);
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public H5Context getContext() {
        return context;
    }

    public H5Bridge getBridge() {
        return bridge;
    }

    public void sendEvent(String action, JSONObject param) {
        record(action, param);
    }

    void record(String action, JSONObject param) {
        sent.add(new Object[]{action, param});
    }

    /** {action, param} pairs sent to the page's script, in order. */
    public List<Object[]> getSentEvents() {
        return new ArrayList<>(sent);
    }
}

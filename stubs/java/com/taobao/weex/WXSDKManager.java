/* Stand-in for the weex engine (com.taobao.weex, not served): instance registry and UI thread. */
package com.taobao.weex;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WXSDKManager {
    private static final WXSDKManager INSTANCE = new WXSDKManager();
    private final Map<String, WXSDKInstance> instances = new ConcurrentHashMap<>();
    private Handler handler;

    public static WXSDKManager getInstance() {
        return INSTANCE;
    }

    public synchronized void postOnUiThread(Runnable runnable, long delayMillis) {
        if (handler == null) handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(runnable, delayMillis);
    }

    void add(WXSDKInstance instance) {
        instances.put(instance.getInstanceId(), instance);
    }

    void remove(WXSDKInstance instance) {
        instances.remove(instance.getInstanceId());
    }

    List<WXSDKInstance> getAllInstances() {
        return new ArrayList<>(instances.values());
    }

    /** A component event sent to the page: recorded on its instance. */
    public void fireEvent(String instanceId, String ref, String type, Map<String, Object> data, Map<String, Object> domChanges) {
        // The domChanges argument is ignored and nothing reaches a script here, whereas weex hands
        // the event and domChanges on to its JS bridge.
        WXSDKInstance instance = instances.get(instanceId);
        if (instance != null) instance.record(ref, type, data);
    }
}

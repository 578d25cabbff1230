/* Stand-in for the Nebula H5 container (com.alipay.mobile, not served): see H5Service. */
package com.alipay.mobile.h5container.service;

import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Plugin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class H5PluginManager {
    private final Map<H5Plugin, H5EventFilter> plugins = new LinkedHashMap<>();

    public synchronized boolean register(H5Plugin plugin) {
        H5EventFilter filter = new H5EventFilter();
        plugin.onPrepare(filter);
        plugins.put(plugin, filter);
        return true;
    }

    public synchronized boolean unregister(H5Plugin plugin) {
        if (plugins.remove(plugin) == null) return false;
        plugin.onRelease();
        return true;
    }

    /** The plugins whose filter holds the action, in registration order. */
    synchronized List<H5Plugin> pluginsFor(String action) {
        List<H5Plugin> list = new ArrayList<>();
        for (Map.Entry<H5Plugin, H5EventFilter> e : plugins.entrySet()) {
            if (e.getValue().hasAction(action)) list.add(e.getKey());
        }
        return list;
    }
}

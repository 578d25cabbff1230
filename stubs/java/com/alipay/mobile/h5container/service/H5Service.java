/*
 * Stand-in for the Nebula H5 container (com.alipay.mobile, not served; no web engine): the service
 * keeps the plugin registry and the page stack, opens pages in H5PageActivity, and dispatches an
 * event of a page's script to the plugins whose filter holds its action: interceptEvent of each
 * first, then handleEvent, until one takes it. The bridge context records the results sent back.
 */
package com.alipay.mobile.h5container.service;

import android.content.Context;
import android.content.Intent;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5PageActivity;
import com.alipay.mobile.h5container.api.H5Plugin;

import java.util.ArrayList;
import java.util.List;

public class H5Service {
    private static final H5Service INSTANCE = new H5Service();
    private final H5PluginManager pluginManager = new H5PluginManager();
    private final H5ProviderManager providerManager = new H5ProviderManager();
    private final List<H5Page> pages = new ArrayList<>();

    public static H5Service getInstance() {
        return INSTANCE;
    }

    public H5PluginManager getPluginManager() {
        return pluginManager;
    }

    public H5ProviderManager getProviderManager() {
        return providerManager;
    }

    public synchronized H5Page getTopH5Page() {
        return pages.isEmpty() ? null : pages.get(pages.size() - 1);
    }

    public synchronized void pushPage(H5Page page) {
        pages.add(page);
    }

    public synchronized void removePage(H5Page page) {
        pages.remove(page);
    }

    /** Opens the URL in a new container page. */
    public void startPage(Context context, String url) {
        Intent intent = new Intent(context, H5PageActivity.class).putExtra(H5PageActivity.EXTRA_URL, url);
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public H5BridgeContext sendEvent(H5Event event) {
        H5BridgeContext context = new H5BridgeContext();
        List<H5Plugin> plugins = pluginManager.pluginsFor(event.getAction());
        boolean handled = false;
        for (H5Plugin p : plugins) {
            if (p.interceptEvent(event, context)) {
                handled = true;
                break;
            }
        }
        for (int i = 0; !handled && i < plugins.size(); i++) {
            handled = plugins.get(i).handleEvent(event, context);
        }
        context.setHandled(handled);
        return context;
    }
}

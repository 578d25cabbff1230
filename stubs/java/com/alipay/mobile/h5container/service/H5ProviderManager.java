/* Stand-in for the Nebula H5 container (com.alipay.mobile, not served): see H5Service. */
package com.alipay.mobile.h5container.service;

import java.util.HashMap;
import java.util.Map;

public class H5ProviderManager {
    private final Map<String, Object> providers = new HashMap<>();

    public synchronized void setProvider(String name, Object provider) {
        providers.put(name, provider);
    }

    public synchronized Object getProvider(String name) {
        return providers.get(name);
    }
}

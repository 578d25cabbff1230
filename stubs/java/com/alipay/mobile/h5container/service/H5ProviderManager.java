/* Stand-in for the Nebula H5 container (com.alipay.mobile, not served): see H5Service. No part of the container asks for a provider. */
package com.alipay.mobile.h5container.service;

public class H5ProviderManager {

    public synchronized void setProvider(String name, Object provider) {
    }
}

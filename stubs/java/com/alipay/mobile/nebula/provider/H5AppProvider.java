/* Stand-in for the Nebula H5 container (com.alipay.mobile, not served): see H5Service. */
package com.alipay.mobile.nebula.provider;

public interface H5AppProvider {
}

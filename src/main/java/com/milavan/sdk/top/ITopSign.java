package com.milavan.sdk.top;

import java.util.TreeMap;

/**
 * Signs the request parameters, given in key order.
 */
public interface ITopSign {
    String sign(TreeMap<String, String> params);
}

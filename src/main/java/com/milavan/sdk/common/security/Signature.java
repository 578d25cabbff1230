package com.milavan.sdk.common.security;

import java.util.TreeMap;

/**
 * Signs request parameters, given in key order.
 */
public interface Signature {
    String sign(TreeMap<String, String> params);
}

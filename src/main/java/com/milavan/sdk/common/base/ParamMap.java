package com.milavan.sdk.common.base;

import java.util.TreeMap;

/**
 * Gateway request parameters, with the method among them.
 */
public class ParamMap extends TreeMap<String, String> {
    public ParamMap setMethod(String method) {
        put("method", method);
        return this;
    }
}

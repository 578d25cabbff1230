/*
 * Fills a TreeMap seeded with the method key, so entries stay in key order; create hands out the
 * builder's own map, so later put calls still change it.
 */
package com.milavan.sdk.common.helper;

import java.util.TreeMap;

/**
 * Builds the sorted parameters of a gateway call: ParamBuilder.build(method).put(k, v).create().
 */
public class ParamBuilder {

    private final TreeMap<String, String> params = new TreeMap<>();

    private ParamBuilder(String method) {
        params.put("method", method);
    }

    public static ParamBuilder build(String method) {
        return new ParamBuilder(method);
    }

    public ParamBuilder put(String key, String value) {
        params.put(key, value);
        return this;
    }

    public TreeMap<String, String> create() {
        return params;
    }
}

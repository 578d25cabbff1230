package com.milavan.sdk.common.weex.model;

import java.util.Map;

/** A page's request: the API name and its parameters. */
public class CNWXRequest {
    public String api;
    public Map<String, String> data;

    @Override
    public String toString() {
        return "CNWXRequest{api=" + api + ", data=" + data + "}";
    }
}

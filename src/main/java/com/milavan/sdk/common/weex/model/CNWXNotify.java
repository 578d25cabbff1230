package com.milavan.sdk.common.weex.model;

import java.util.Map;

/** A global event a page sends to itself: its name and data. */
public class CNWXNotify {
    public String eventName;
    public Map<String, Object> data;
}

package com.milavan.weex.sdk.model;

/** A key event as sent to the page. */
public class CNWXKeyEvent {
    public int action;
    public int keyCode;
    public int repeatCount;
    public int flags;
    public long downTime;
    public long eventTime;
}

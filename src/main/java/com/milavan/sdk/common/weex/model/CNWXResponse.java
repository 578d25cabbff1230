package com.milavan.sdk.common.weex.model;

/** The answer handed to a page's callback (WeexManager.getResponseMap gives its uniform form). */
public class CNWXResponse<T> {
    public T data;
    public boolean success;
    public String error;
    public Object errorInfo;

    @Override
    public String toString() {
        return "CNWXResponse{data=" + data + ", success=" + success + ", error=" + error + ", errorInfo=" + errorInfo + "}";
    }
}

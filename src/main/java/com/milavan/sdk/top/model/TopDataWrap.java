/*
 * Holds a standard gateway reply; isDataOk is true only when the call reported success and data
 * was parsed non-null, so callers check both at once.
 */
package com.milavan.sdk.top.model;

/**
 * A standard gateway reply: {is_success, request_id, data} under "&lt;method&gt;_response".
 */
public class TopDataWrap<T> {
    public boolean is_success;
    public String request_id;
    public T data;

    public boolean isDataOk() {
        return is_success && data != null;
    }

    @Override
    public String toString() {
        return "TopDataWrap{" + "is_success=" + is_success + ", request_id='" + request_id + '\'' + ", data=" + data + '}';
    }
}

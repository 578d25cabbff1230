package com.milavan.sdk.top.model;

/**
 * A gateway reply: modelData is the whole object under "&lt;method&gt;_response".
 */
public class TopData<T> {
    public T modelData;
    public String body;

    @Override
    public String toString() {
        return "TopData{" + "modelData=" + modelData + '}';
    }
}

package com.milavan.sdk.common.model;

/** A picker's answer to a page: whether it finished with a pick, and the pick. */
public class PickerResult {
    private boolean success;
    private boolean didFinish;
    private Object data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isDidFinish() {
        return didFinish;
    }

    public void setDidFinish(boolean didFinish) {
        this.didFinish = didFinish;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}

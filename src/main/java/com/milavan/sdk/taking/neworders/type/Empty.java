package com.milavan.sdk.taking.neworders.type;

/**
 * The list row shown instead of orders: loading, nothing to show, or a failure.
 */
public class Empty {
    public String text;

    public Empty() {
    }

    public Empty(String text) {
        this.text = text;
    }
}

/*
 * Wraps one value of any type in a public field.
 */
package com.milavan.sdk.common.weex.model;

public class CNWXStorage<T> {
    public T value;

    public CNWXStorage(T value) {
        this.value = value;
    }
}

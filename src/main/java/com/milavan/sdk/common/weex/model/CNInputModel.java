/*
 * Wraps one pin string in a public field.
 */
package com.milavan.sdk.common.weex.model;

public class CNInputModel {
    public String pin;

    public CNInputModel(String pin) {
        this.pin = pin;
    }
}

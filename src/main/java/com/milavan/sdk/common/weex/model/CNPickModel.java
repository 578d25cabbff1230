/*
 * Wraps one date string in a public field.
 */
package com.milavan.sdk.common.weex.model;

public class CNPickModel {
    public String date;

    public CNPickModel(String date) {
        this.date = date;
    }
}

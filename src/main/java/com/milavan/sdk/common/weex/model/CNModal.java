/*
 * Wraps a single result string in a public field.
 */
package com.milavan.sdk.common.weex.model;

public class CNModal {
    public String result;

    public CNModal(String result) {
        this.result = result;
    }
}

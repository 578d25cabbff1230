/*
 * Wraps one environment name in a public field.
 */
package com.milavan.sdk.common.weex.model;

public class CNEnv {
    public String env;

    public CNEnv(String env) {
        this.env = env;
    }
}

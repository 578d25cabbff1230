/*
 * Immutable failure pair whose fields may be null; toString quotes both, as in SimpleMsg{code='x',
 * msg='y'}.
 */
package com.milavan.sdk.common.module;

/**
 * Why a request failed: the gateway's code and message.
 */
public class SimpleMsg {
    private final String code;
    private final String msg;

    public SimpleMsg(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "SimpleMsg{" + "code='" + code + '\'' + ", msg='" + msg + '\'' + '}';
    }
}

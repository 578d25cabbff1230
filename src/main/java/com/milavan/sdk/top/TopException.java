/*
 * Turns a gateway error object into a runtime exception whose message joins code and msg, adding
 * sub_code and sub_msg in parentheses only when sub_code is set; the parsed error stays reachable
 * as topError.
 */
package com.milavan.sdk.top;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The gateway's error object ("error_response"), thrown out of a request.
 */
public class TopException extends RuntimeException {

    public final TopError topError;

    public TopException(TopError topError) {
        super(topError.code + " " + topError.msg + (topError.sub_code == null ? "" : " (" + topError.sub_code + " " + topError.sub_msg + ")"));
        this.topError = topError;
    }

    public static class TopError {
        @JSONField(name = "code")
        public String code;
        @JSONField(name = "msg")
        public String msg;
        @JSONField(name = "sub_code")
        public String sub_code;
        @JSONField(name = "sub_msg")
        public String sub_msg;
    }
}

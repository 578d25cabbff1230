/*
 * Outer envelope of the cabinet-code reply. Its status_code is a string, unlike the int in the
 * nested data, which comes from the key named data.
 */
package com.milavan.sdk.taking.api;

import com.alibaba.fastjson.annotation.JSONField;

public class GetCabinetCodeResponseWrapper {
    @JSONField(name = "is_success")
    public boolean isSuccess;

    @JSONField(name = "request_id")
    public String requestId;

    @JSONField(name = "status_message")
    public String statusMessage;

    @JSONField(name = "status_code")
    public String statusCode;

    public GetCabinetCodeResponse data;
}

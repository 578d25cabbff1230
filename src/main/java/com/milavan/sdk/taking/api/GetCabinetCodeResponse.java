/*
 * Inner data of a cabinet-code reply, mapped from JSON by fastjson field names. statusCode can be
 * matched against the three constants, and key_code carries the code itself.
 */
package com.milavan.sdk.taking.api;

import com.alibaba.fastjson.annotation.JSONField;

public class GetCabinetCodeResponse {
    public static final int GET_BOX_OPEN_REQUEST_INVALID = 1;
    public static final int BOX_OPEN_COUNT_OVER_LIMIT = 2;
    public static final int GET_BOX_OPEN_CODE_SUCCESS = 3;

    @JSONField(name = "status_code")
    public int statusCode;

    @JSONField(name = "status_desc")
    public String statusDesc;

    @JSONField(name = "key_code")
    public String cabinetCode;
}

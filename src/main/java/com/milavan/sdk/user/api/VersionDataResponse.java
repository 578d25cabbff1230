/*
 * Envelope of the version check reply. It holds the VersionDataEntity under "data", plus the
 * request id and the is_success flag.
 */
package com.milavan.sdk.user.api;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.top.model.ApiModel;

public class VersionDataResponse implements ApiModel {

    private static final long serialVersionUID = -6416114545342885457L;

    @JSONField(name = "data")
    public VersionDataEntity data;
    @JSONField(name = "request_id")
    public String requestId;
    @JSONField(name = "is_success")
    public boolean isSuccess;

}

/*
 * Three fastjson-mapped flags from the API, telling whether the cancel, modify and rearrange
 * options are open.
 */
package com.milavan.sdk.taking.api;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.top.model.ApiModel;

public class TakingMenuSwitch implements ApiModel {
    @JSONField(name = "is_cancel_open")
    public boolean isCancelOpen;

    @JSONField(name = "is_modify_open")
    public boolean isModifyOpen;

    @JSONField(name = "is_rearrange_open")
    public boolean isRearrangeOpen;
}

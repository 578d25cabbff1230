/*
 * Reply bean holding one string, read by fastjson from the reply's security_rule key.
 */
package com.milavan.sdk.user.api;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.top.model.ApiModel;

public class SecurityRuleResponse implements ApiModel {
    @JSONField(name = "security_rule")
    public String security_rule;
}

package com.milavan.sdk.user.api;

import com.milavan.sdk.top.model.ApiModel;

/**
 * Temporary object-storage credentials (expiration in ISO-8601 UTC).
 */
public class OssInfoResponseModel implements ApiModel {
    public String access_key_id;
    public String access_key_secret;
    public String expiration;
    public String security_token;
}

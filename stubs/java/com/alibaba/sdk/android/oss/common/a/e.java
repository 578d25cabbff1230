/*
 * Stand-in for the OSS object-storage client (not served): OSSFederationToken under its obfuscated name.
 */
package com.alibaba.sdk.android.oss.common.a;

import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;

public class e extends OSSFederationToken {
    public e(String tempAK, String tempSK, String securityToken, String expiration) {
        super(tempAK, tempSK, securityToken, expiration);
    }
}

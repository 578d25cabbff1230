/*
 * Stand-in for the OSS object-storage client (not served): OSSFederationCredentialProvider under its obfuscated name.
 */
package com.alibaba.sdk.android.oss.common.a;

import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;

public abstract class d extends OSSFederationCredentialProvider {
    @Override
    public abstract e getFederationToken();
}

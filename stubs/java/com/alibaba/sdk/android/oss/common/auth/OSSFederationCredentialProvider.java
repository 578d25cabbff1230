/*
 * Stand-in for the OSS object-storage client (not served): the provider of temporary (STS) credentials.
 */
package com.alibaba.sdk.android.oss.common.auth;

public abstract class OSSFederationCredentialProvider {
    public abstract OSSFederationToken getFederationToken();
}

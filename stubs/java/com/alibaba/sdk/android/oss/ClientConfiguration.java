/*
 * Stand-in for the OSS object-storage client (not served): the client settings; the local store needs none of them, so none is kept.
 */
package com.alibaba.sdk.android.oss;

public class ClientConfiguration {

    public void setConnectionTimeout(int connectionTimeout) {
    }

    public void setSocketTimeout(int socketTimeout) {
    }

    public void setMaxConcurrentRequest(int maxConcurrentRequest) {
    }

    public void setMaxErrorRetry(int maxErrorRetry) {
    }
}

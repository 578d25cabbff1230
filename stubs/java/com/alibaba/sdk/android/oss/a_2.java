/*
 * Stand-in for the OSS object-storage client (not served): ClientConfiguration under its obfuscated name (c/b/a/d = connection timeout, socket timeout,
 * max concurrent requests, max retries).
 */
package com.alibaba.sdk.android.oss;

public class a_2 extends ClientConfiguration {
    public void c(int connectionTimeout) {
        setConnectionTimeout(connectionTimeout);
    }

    public void b(int socketTimeout) {
        setSocketTimeout(socketTimeout);
    }

    public void a(int maxConcurrentRequest) {
        setMaxConcurrentRequest(maxConcurrentRequest);
    }

    public void d(int maxErrorRetry) {
        setMaxErrorRetry(maxErrorRetry);
    }
}

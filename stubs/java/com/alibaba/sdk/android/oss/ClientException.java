/*
 * Stand-in for the OSS object-storage client (not served): the client-side failure (file missing, bad credentials, expired token).
 */
package com.alibaba.sdk.android.oss;

public class ClientException extends Exception {
    public ClientException(String message) {
        super(message);
    }

    public ClientException(Throwable cause) {
        super(cause);
    }
}

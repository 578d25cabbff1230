/*
 * Stand-in for the OSS object-storage client (not served): the client-side failure (file missing, bad object key,
 * credentials without their keys). The expiration of the credentials is not checked.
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

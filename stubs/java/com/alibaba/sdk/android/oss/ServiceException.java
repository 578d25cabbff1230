/*
 * Stand-in for the OSS object-storage client (not served): the failure the storage service reports (no such bucket or key).
 */
package com.alibaba.sdk.android.oss;

public class ServiceException extends Exception {

    public ServiceException(int statusCode, String message, String errorCode) {
        super(message);
    }
}

package com.milavan.wireless.cdss.orm;

/**
 * The server's answer to an uploaded save or delete.
 */
public interface SyncCallback {
    void onSuccess(String uuid);

    void onFail(String errorCode, String errorMsg);
}

package com.milavan.wireless.cdss;

/**
 * Told when the local sequence of its topic has reached the server's.
 */
public interface DataSyncFinishListener {
    void onFinish(String topic);
}

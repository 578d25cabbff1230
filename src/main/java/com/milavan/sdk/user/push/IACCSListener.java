package com.milavan.sdk.user.push;

/**
 * Hears the messages pushed to the courier (JSON text), on the push client's thread.
 */
public interface IACCSListener {
    void onData(String data, String msgId) throws Exception;
}

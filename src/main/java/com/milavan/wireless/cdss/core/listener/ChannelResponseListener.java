package com.milavan.wireless.cdss.core.listener;

/**
 * The channel's result for one send of a topic.
 */
public interface ChannelResponseListener {
    void onSuccess(String topic, String requestId, String response);

    void onFail(String topic, String errorCode, String requestId, String response);
}

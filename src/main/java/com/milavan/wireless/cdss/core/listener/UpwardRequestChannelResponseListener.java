/*
 * Receives success and failure results for upload channel requests and logs their topic, request
 * id, error code and response text when LOG.debugMode is on; it changes no state.
 */
package com.milavan.wireless.cdss.core.listener;

import com.milavan.wireless.cdss.utils.LOG;

/**
 * 任务:发消息服务，监听返回成功和失败
 */
public class UpwardRequestChannelResponseListener implements ChannelResponseListener {

    @Override
    public void onSuccess(String topic, String requestId, String response) {
        if (LOG.debugMode) {
            LOG.i("UpwardRequestChannelResponseListener.onSuccess() enter topic=" + topic + ",requestId=" + requestId
                    + ",response=" + response);
        }
    }

    @Override
    public void onFail(String topic, String errorCode, String requestId, String response) {
        // A failure is only logged; nothing here retries it or changes stored requests.
        if (LOG.debugMode) {
            LOG.i("UpwardRequestChannelResponseListener.onFail() enter topic=" + topic + ",errorCode=" + errorCode
                    + ",requestId=" + requestId + ",response=" + response);
        }
    }
}

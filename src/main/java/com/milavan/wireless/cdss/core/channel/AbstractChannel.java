/*
 * Base class for channels: provides the service id, falling back to "dorado" when
 * CDSSContext.accsServiceId is empty, and builds data ids from topics and a message id.
 */
package com.milavan.wireless.cdss.core.channel;

import android.text.TextUtils;

import com.milavan.wireless.cdss.CDSSContext;

public abstract class AbstractChannel {

    private static final String SERVICE_ID_DORADO = "dorado";

    public static final String getServiceId() {
        return TextUtils.isEmpty(CDSSContext.accsServiceId) ? SERVICE_ID_DORADO : CDSSContext.accsServiceId;
    }

    /**
     * For topics [a, b] and msgId m the result is a, SEP1, b, SEP1, SEP2, m; a single topic gets
     * no SEP1; a null msgId uses the current time in milliseconds; null topics give null, and an
     * empty array gives SEP2 followed by the id.
     */
    protected String genDataId(String msgId, String... topics) {
        String dataId = null;
        if (topics == null) {
            dataId = null;
        } else {
            StringBuilder sb = new StringBuilder();
            if (topics.length == 1) { // 单topic无需分隔
                sb.append(topics[0]);
            } else {
                for (String topic : topics) {
                    sb.append(topic).append(Channel.SEP1);
                }
            }
            if (msgId == null) {
                sb.append(Channel.SEP2).append(System.currentTimeMillis());
            } else {
                sb.append(Channel.SEP2).append(msgId);
            }
            dataId = sb.toString();
        }
        return dataId;
    }

}

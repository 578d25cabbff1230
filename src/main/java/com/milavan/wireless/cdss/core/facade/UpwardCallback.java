package com.milavan.wireless.cdss.core.facade;

import com.milavan.wireless.cdss.data.UpwardRequestResponseDataRow;

/**
 * 任务:上行请求回调接口
 */
public interface UpwardCallback {
    /**
     * 获取UUid
     * @return
     */
    String getUUid();

    /**
     * 获取LocalId
     * @return
     */
    String getLocalId();

    /**
     * 获取Topic
     * @return
     */
    String getTopic();

    /**
     * 接口请求的回调
     * @param upwardRequestResponseDataRow
     */
    void onCallback(UpwardRequestResponseDataRow upwardRequestResponseDataRow);
}

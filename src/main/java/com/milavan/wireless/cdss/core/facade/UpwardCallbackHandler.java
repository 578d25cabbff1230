/*
 * Keeps one-shot listeners for upload responses. It fires each listener whose topic equals the
 * response topic and whose local id or uuid equals a response row's, then unregisters every
 * listener that fired.
 */
package com.milavan.wireless.cdss.core.facade;

import android.text.TextUtils;

import com.milavan.wireless.cdss.data.UpwardRequestResponse;
import com.milavan.wireless.cdss.data.UpwardRequestResponseDataRow;

import java.util.HashSet;
import java.util.Set;

/**
 * 任务:上行请求回调处理(按topic以及LocalId或UUid匹配回调)
 */
public class UpwardCallbackHandler {

    /**
     * A HashSet, so registering the same callback twice keeps one entry, as decided by its equals
     * and hashCode.
     */
    private Set<UpwardCallback> callbackSet = new HashSet<UpwardCallback>();

    /**
     * 添加回调(注意内存泄露的问题)
     * @param upwardCallback
     */
    public void addUpwardCallback(UpwardCallback upwardCallback){
        callbackSet.add(upwardCallback);
    }

    /**
     *  移除回调
     * @param upwardCallback
     */
    public void removeUpwardCallback(UpwardCallback upwardCallback){
        callbackSet.remove(upwardCallback);
    }

    /**
     * 回调处理
     * @param upwardRequestResponse
     */
    public void handlerUpwardCallback(UpwardRequestResponse upwardRequestResponse){
        // A null response or one with an empty topic fires nothing and removes nothing.
        if(upwardRequestResponse == null || TextUtils.isEmpty(upwardRequestResponse.topic)){
            return;
        }
        //是否移除回调
        Set<UpwardCallback> removeUpwardCallbacks = new HashSet<UpwardCallback>();
        for(UpwardCallback callback : callbackSet){
            if(upwardRequestResponse.topic.equals(callback.getTopic())){
                for(UpwardRequestResponseDataRow upwardRequestResponseDataRow : upwardRequestResponse.getDataRows()){
                    // Per row, a non-empty localId is tried first and uuid only if localId is
                    // empty or differs; a callback matching several rows is called once per
                    // matching row.
                    if(!TextUtils.isEmpty(upwardRequestResponseDataRow.localId) && upwardRequestResponseDataRow.localId.equals(callback.getLocalId())){
                        callback.onCallback(upwardRequestResponseDataRow);
                        removeUpwardCallbacks.add(callback);
                    }else if(!TextUtils.isEmpty(upwardRequestResponseDataRow.uuid) && upwardRequestResponseDataRow.uuid.equals(callback.getUUid())){
                        callback.onCallback(upwardRequestResponseDataRow);
                        removeUpwardCallbacks.add(callback);
                    }
                }
            }
        }
        // Removal waits until the scan ends, because removing from callbackSet inside its own
        // for-each loop would throw ConcurrentModificationException.
        for(UpwardCallback removeUpwardCallback : removeUpwardCallbacks){
            removeUpwardCallback(removeUpwardCallback);
        }
    }
}

/*
 * Lazy singleton that turns upload rows into stored request records and moves them through their
 * states for the user in CDSSContext.userId. saveUpwardRequest writes new rows as WAIT and
 * upwardRequestSuccess marks acknowledged rows SUCCESS. removeSuccessUpwardRequest deletes SUCCESS
 * rows more than a day old, and getWaitUpwardRequest reads WAIT rows back grouped by topic. All
 * storage goes through UpwardRequestSqliteDAO, and each method reads userId at call time.
 */
package com.milavan.wireless.cdss.core.persistence;

import android.text.TextUtils;

import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.core.enums.UpwardRequestStatus;
import com.milavan.wireless.cdss.data.DataRowDO;
import com.milavan.wireless.cdss.data.UpwardRequestDO;
import com.milavan.wireless.cdss.data.UpwardRequestOption;
import com.milavan.wireless.cdss.data.UpwardRequestResponse;
import com.milavan.wireless.cdss.data.UpwardRequestResponseDataRow;
import com.milavan.wireless.cdss.utils.LOG;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 任务:上行请求服务
 */
public class UpwardRequestManager {

    private static UpwardRequestManager instance = null;

    /**
     * Double-checked locking: the lock is taken only while instance is still null, and the second
     * check stops two threads that both saw null from each creating one.
     */
    public static UpwardRequestManager getInstance(){
        if(instance == null){
            synchronized (UpwardRequestManager.class){
                if(instance == null){
                    instance = new UpwardRequestManager();
                }
            }
        }
        return instance;
    }

    /**
     * 保存上行数据
     * @param topic
     * @param upwardRequestData
     * @return
     */
    public Map<UpwardRequestDO,String> saveUpwardRequest(String topic,List<DataRowDO> upwardRequestData){
                if(LOG.debugMode){
                    LOG.i("UpwardRequestManager.saveUpwardRequest enter, topic=" + topic);
                }
                Map<UpwardRequestDO,String> saveResult = new HashMap<UpwardRequestDO,String>();
          //基本参数判断
          if(TextUtils.isEmpty(topic) || upwardRequestData == null || upwardRequestData.isEmpty()){
                // A blank topic or a null or empty list returns the empty map and writes nothing.
                return saveResult;
          }
          List<UpwardRequestDO> upwardRequestDOs = new ArrayList<UpwardRequestDO>();
            for(DataRowDO dataRowDO : upwardRequestData){
                // One record per row: topic and user come from the call; uuid, local id, data and
                // method come from the row.
                UpwardRequestDO upwardRequestDO = new UpwardRequestDO();
                upwardRequestDO.topic = topic;
                // New records start as WAIT (1), the state that getWaitUpwardRequest reads back.
                upwardRequestDO.status = UpwardRequestStatus.WAIT.getStatus();
                upwardRequestDO.userId = CDSSContext.userId;
                upwardRequestDO.gmtCreate = upwardRequestDO.gmtModified = System.currentTimeMillis();
                upwardRequestDO.uuid = dataRowDO.uuid;
                upwardRequestDO.localId = dataRowDO.localId;
                upwardRequestDO.data = dataRowDO.data;
                upwardRequestDO.method = dataRowDO.method;
                upwardRequestDOs.add(upwardRequestDO);
                }
                return UpwardRequestSqliteDAO.getInstance().saveUpwardRequest(upwardRequestDOs);
    }

    /**
     * 这次请求返回的结果，处理
     * @param upwardRequestResponse
     */
    public void upwardRequestSuccess(UpwardRequestResponse upwardRequestResponse){
        if(LOG.debugMode){
            LOG.i("UpwardRequestManager.upwardRequestSuccess enter, upwardRequestResponse=" + upwardRequestResponse);
        }
        // A null or topic-less response, or one with no rows, changes nothing.
        if(upwardRequestResponse == null || TextUtils.isEmpty(upwardRequestResponse.topic) || upwardRequestResponse.getDataRows().isEmpty()){
                return;
        }
        //遍历成功数据
        for(UpwardRequestResponseDataRow upwardRequestResponseDataRow : upwardRequestResponse.getDataRows()){
            // Rows whose isSuccess is false are skipped, so their records keep their current
            // state.
            if(upwardRequestResponseDataRow.isSuccess){
                UpwardRequestOption upwardRequestOption = new UpwardRequestOption();
                upwardRequestOption.topic = upwardRequestResponse.topic;
                upwardRequestOption.userId = CDSSContext.userId;
                // The update is keyed by topic, current user and the row's localId only; the row's
                // uuid is not passed.
                upwardRequestOption.localId = upwardRequestResponseDataRow.localId;
                upwardRequestOption.statusUpdate = UpwardRequestStatus.SUCCESS.getStatus();
                UpwardRequestSqliteDAO.getInstance().updateUpwardRequestStatus(upwardRequestOption);
            }
        }
    }

    /**
     * 移除成功的数据
     */
    public void removeSuccessUpwardRequest(){
        UpwardRequestOption upwardRequestOption = new UpwardRequestOption();
        upwardRequestOption.userId = CDSSContext.userId;
        //移除一天前的数据
        upwardRequestOption.gmtCreateBefore = (System.currentTimeMillis() - (1000 * 60 * 60 * 24));
        // The cutoff above is now minus 86,400,000 ms (1000*60*60*24, one day); with now at
        // 100,000,000 it is 13,600,000, and only this user's SUCCESS records created before it are
        // deleted.
        upwardRequestOption.status = UpwardRequestStatus.SUCCESS.getStatus();
        UpwardRequestSqliteDAO.getInstance().deleteUpwardRequest(upwardRequestOption);
    }

    /**
     * 获取等待上行请求
     *
     * @return
     */
    public Map<String,List<UpwardRequestDO>> getWaitUpwardRequest(){
        if(LOG.debugMode){
            LOG.i("UpwardRequestManager.getWaitUpwardRequest enter");
        }
        Map<String,List<UpwardRequestDO>> upwardRequestDOMap = new HashMap<String,List<UpwardRequestDO>>();
        //获得数据
        UpwardRequestOption upwardRequestOption = new UpwardRequestOption();
        upwardRequestOption.userId = CDSSContext.userId;
        upwardRequestOption.status = UpwardRequestStatus.WAIT.getStatus();
        // Only WAIT records of the current user are loaded; SENT ones are not picked up here.
        List<UpwardRequestDO> upwardRequestDOs = UpwardRequestSqliteDAO.getInstance().queryUpwardRequestList(upwardRequestOption);
        // Records are grouped by topic, keeping query order within each list: topics A, B, A give
        // {A: [first, third], B: [second]}. No records gives an empty map.
        for(UpwardRequestDO upwardRequestDO : upwardRequestDOs){
             List<UpwardRequestDO> upwardRequestDOList = upwardRequestDOMap.get(upwardRequestDO.topic);
             if(upwardRequestDOList == null){
                 upwardRequestDOList = new ArrayList<UpwardRequestDO>();
                 upwardRequestDOMap.put(upwardRequestDO.topic,upwardRequestDOList);
             }
            upwardRequestDOList.add(upwardRequestDO);
        }
        return upwardRequestDOMap;
    }
}

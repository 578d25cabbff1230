/*
 * Applies incoming topic updates to the local SQLite tables set up for each topic, and reports the
 * outcome to SyncMonitor. handleDataSync walks the update list, opens a monitor act for each
 * update and checks the topic's schema config. Rows of topics that need syncing go through
 * syncTopicData, which routes each row by its method code to the add or the delete handler. Those
 * handlers look up the config again and apply the row to every configured table through
 * ISqliteDataManager, marking SQL failures on the row's act. All acts are committed together once
 * the loop finishes.
 */
package com.milavan.wireless.cdss.db;

import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.cdss.core.enums.DataSyncMethod;
import com.milavan.wireless.cdss.data.DataRowDO;
import com.milavan.wireless.cdss.data.UpdateInfoDO;
import com.milavan.wireless.cdss.db.config.SchemaConfigManager;
import com.milavan.wireless.cdss.db.data.DBInfo;
import com.milavan.wireless.cdss.db.data.SchemaConfigDO;
import com.milavan.wireless.cdss.db.sqlite.SqliteResult;
import com.milavan.wireless.cdss.monitor.sync.SyncMonitor;
import com.milavan.wireless.cdss.utils.CDSSLogger;

import java.util.List;

public class DBDataSyncProcessor {

    private SchemaConfigManager schemaConfigManager;
    private ISqliteDataManager iSqliteDataManager;

    public DBDataSyncProcessor(SchemaConfigManager schemaConfigManager,ISqliteDataManager iSqliteDataManager) {
        this.schemaConfigManager = schemaConfigManager;
        this.iSqliteDataManager = iSqliteDataManager;
    }

    /**
     * An exception anywhere in the loop is caught and logged, and that also skips commitAct, so
     * acts already created in this call stay uncommitted. A topic with no config gets an act but
     * no result from this method.
     */
    public void handleDataSync(List<UpdateInfoDO> updateInfoList){
        try {
            if (updateInfoList==null || updateInfoList.isEmpty()) {
                CDSSLogger.warn("DB_SYNC_DATA", "handleDataSync updateInfoList is null");
                return;
            }
            //创建act
            for (UpdateInfoDO uido : updateInfoList) {
                SyncMonitor.getInstance().createTopicDataAct(uido);
                SchemaConfigDO scdo = schemaConfigManager.findConfigByTopic(uido.topic);
                // Only topics whose config asks for data sync are written. A config that exists
                // but whose table setup did not succeed marks the act with DBERROR. A successful
                // config that does not need sync is passed over.
                if (scdo !=null && scdo.isNeedSyncData()) {
                    CDSSLogger.warn("DATA", "<4> start sync data 2 db schema topic:{}",uido.topic);
                    syncTopicData(uido);
                } else if(scdo != null && !scdo.isSuccess()){
                    CDSSLogger.warn("DATA", "<4> sync data 2 db schema error topic:{}",uido.topic);
                    SyncMonitor.getInstance().setTopicDataActResult(uido,false, SyncMonitor.MSGCODE.DBERROR);
                }
            }

            SyncMonitor.getInstance().commitAct(updateInfoList);
        } catch (Exception e) {
            CDSSLogger.error("DB_SYNC_DATA", "handleDataSync exception", e);
        }
    }

    private void syncTopicData(UpdateInfoDO uido){
        List<DataRowDO> childList = uido.getChildList();
        if (childList==null || childList.isEmpty()) {
            CDSSLogger.warn("DB_SYNC_DATA","syncTopicData dataRowDOs is empty {} ",uido.topic);
            return;
        }
        // Each row is handled on its own, so one row's failure does not stop the others; a method
        // code that matches none of the three constants is ignored.
        for (DataRowDO drdo : childList) {
            if (DataSyncMethod.ADD.getMethod() == drdo.method) {
                handleDataAddSync(uido,drdo);
            }

            // MODIFY reuses the add path. insertData deletes rows matching the new data before
            // inserting, so a modify replaces the stored row.
            if (DataSyncMethod.MODIFY.getMethod() == drdo.method) {
                handleDataAddSync(uido,drdo);
            }

            if (DataSyncMethod.DELETE.getMethod() == drdo.method) {
                handleDataDeleteSync(uido,drdo);
            }
        }
    }

    /**
     * The config is looked up again rather than passed in. A missing config or a null table list
     * returns without touching the monitor.
     */
    private void handleDataDeleteSync(UpdateInfoDO uido,DataRowDO drdo){
        String topic = uido.topic;
        SchemaConfigDO scdo = schemaConfigManager.findConfigByTopic(topic);
        if (scdo == null || scdo.getDbInfoList()==null ) {
            return;
        }

        List<DBInfo> dbInfoList = scdo.getDbInfoList();
        JSONObject object = JSONObject.parseObject(drdo.data);
        // The delete runs against every configured table, and setUUidDataActResult is called once
        // for each failing table, so two failing tables report the same row twice.
        for (DBInfo info : dbInfoList) {
            SqliteResult result = iSqliteDataManager.deleteData(topic,info,drdo.uuid,object);
            if (result.isSuccess()) {
                CDSSLogger.debug("DB_SYNC_DATA", "handleDataDeleteSync success!");
            } else {
                SyncMonitor.getInstance().setUUidDataActResult(uido,drdo,false,SyncMonitor.MSGCODE.SQLERROR);
                CDSSLogger.debug("DB_SYNC_DATA", "handleDataDeleteSync fail {}",object);
            }
        }
    }

    // 数据增加 和修改都用此方法处理
    private void handleDataAddSync(UpdateInfoDO uido, DataRowDO drdo) {
        String topic = uido.topic;
        SchemaConfigDO scdo = schemaConfigManager.findConfigByTopic(topic);
        // Unlike the delete path, an empty table list is also rejected here, with a warning.
        if (scdo == null || scdo.getDbInfoList() == null || scdo.getDbInfoList().isEmpty()) {
            CDSSLogger.warn("DB_SYNC_DATA", "handleDataAddSync config is empty or dbinfo list is empty {}",topic);
            return;
        }

        List<DBInfo> dbInfoList = scdo.getDbInfoList();
        CDSSLogger.debug("DB", "handleDataAddSync data {}",drdo.data);
        JSONObject object = JSONObject.parseObject(drdo.data);
        // Every table gets the insert even after an earlier table has failed.
        for (DBInfo info : dbInfoList) {
            SqliteResult result = iSqliteDataManager.insertData(topic,info,drdo.uuid,object);
            if (result.isSuccess()) {
                CDSSLogger.debug("DB", "insertData success {}",topic);
            } else {
                SyncMonitor.getInstance().setUUidDataActResult(uido,drdo,false,SyncMonitor.MSGCODE.SQLERROR);
                CDSSLogger.warn("DB", "insertData exception {}", topic);
            }
        }
    }

}

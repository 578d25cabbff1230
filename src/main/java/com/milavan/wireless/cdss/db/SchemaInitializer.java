/*
 * Creates the SQLite tables described for each sync topic and records the outcome as schema
 * configs. initSchemaDB sorts topics into success and failure lists. A topic whose config for the
 * same version already succeeded is reused; otherwise its JSON table description is parsed and
 * initSchemaDBByTopic recreates each table. The new configs are saved in one call, and then the
 * callback receives both lists.
 */
package com.milavan.wireless.cdss.db;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.milavan.wireless.cdss.data.SyncTopic;
import com.milavan.wireless.cdss.db.config.SchemaConfigManager;
import com.milavan.wireless.cdss.db.data.DBInfo;
import com.milavan.wireless.cdss.db.data.SchemaConfigDO;
import com.milavan.wireless.cdss.db.sqlite.SqliteResult;
import com.milavan.wireless.cdss.utils.CDSSLogger;

import java.util.ArrayList;
import java.util.List;

public class SchemaInitializer {

    private ISqliteDataManager iSqliteDataManager;

    private SchemaConfigManager schemaConfigManager;

    public SchemaInitializer(ISqliteDataManager iSqliteDataManager,SchemaConfigManager configManager) {
        this.iSqliteDataManager = iSqliteDataManager;
        this.schemaConfigManager = configManager;
    }


    /**
     * Topics with an empty dbInfo string are skipped and appear in neither list. A null or empty
     * input returns before the callback is reached. Otherwise initSuccess is called before
     * initFail, even when a list is empty, so the callback must be non-null.
     */
    public void initSchemaDB(List<SyncTopic> syncTopicList,InitDBCallback callback){
        if (syncTopicList==null || syncTopicList.isEmpty()) {
            return;
        }
        // 本次数据结构更改的
        List<SchemaConfigDO> schemaConfigDOList = new ArrayList<>();

        List<SyncTopic> successList = new ArrayList<>();
        List<SyncTopic> failList = new ArrayList<>();
        for (SyncTopic syncTopic : syncTopicList) {
            // topic 注册db
            if (TextUtils.isEmpty(syncTopic.dbInfo)) {
                continue;
            }
            // The lookup uses both topic and version, so a version change forces the tables to be
            // rebuilt, and a config that failed before is tried again.
            SchemaConfigDO scdo = schemaConfigManager.findConfigByTopicAndVersion(syncTopic.topic,syncTopic.version);
            if (scdo!=null && scdo.isSuccess()) {
                successList.add(syncTopic);
                CDSSLogger.warn("DB", "{} DB has been initialized", syncTopic.topic);
                continue;
            }

            List<DBInfo> dbInfoList = null;
            try {
                dbInfoList = JSONArray.parseArray(syncTopic.dbInfo,DBInfo.class);
            } catch (Exception e) {
                CDSSLogger.error("DB", "parse syncTopic.dbInfo error" + syncTopic.topic, e);
                failList.add(syncTopic);
                continue;
            }

            // 创建db 并返回结果
            SchemaConfigDO configDO = initSchemaDBByTopic(syncTopic,dbInfoList);
            if (configDO == null) {
                CDSSLogger.warn("DB", "initSchemaDBByTopic configDo is empty {}", syncTopic.topic);
                continue ;
            }


            // 记录本次创建的db配置结构
            schemaConfigDOList.add(configDO);
            // Failed configs are saved too; because they are not successful, the version lookup
            // above rebuilds them on the next call.
            if (configDO!=null && configDO.isSuccess()) {
                CDSSLogger.debug("DB", "db init success {}", syncTopic.topic);
                successList.add(syncTopic);
            } else {
                CDSSLogger.warn("DB", "db init failture {}",syncTopic.topic);
                failList.add(syncTopic);
            }
        }

        // 保存配置项
        SchemaContext.getInstance().schemaConfigManager.saveConfigList(schemaConfigDOList);
        // The configs are saved through the SchemaContext singleton's manager, which is the same
        // instance passed to this object when SchemaContext builds it. The callbacks run only
        // after that save.
        callback.initSuccess(successList);
        callback.initFail(failList);
    }

    /**
     * Builds the config for one topic from its version, store type and parsed tables. createTable
     * drops any existing table first, so rows already stored for the topic are lost.
     */
    private SchemaConfigDO initSchemaDBByTopic(SyncTopic syncTopic,List<DBInfo> dbInfoList){
        SchemaConfigDO scdo = new SchemaConfigDO();
        scdo.setVersion(syncTopic.version);
        scdo.setTopic(syncTopic.topic);
        scdo.setStoreType(syncTopic.storeType);
        scdo.setDbInfoList(dbInfoList);

        // 初始化所有表
        boolean success = true;
        // Every table is attempted even after a failure. Only a result identical to
        // SqliteResult.FAIL marks the topic failed, and an empty table list yields success.
        for (DBInfo dbInfo : dbInfoList) {
            SqliteResult result = iSqliteDataManager.createTable(syncTopic.topic,dbInfo);
            if (result == SqliteResult.FAIL) {
                CDSSLogger.warn("DB", "createTable fail {}", syncTopic.topic);
                success = false;
            }
        }

        if (success) {
            scdo.setSuccess(true);
        } else{
            scdo.setSuccess(false);
        }

        return scdo;
    }


    public interface InitDBCallback{
        void initSuccess(List<SyncTopic> syncTopicList);
        void initFail(List<SyncTopic> syncTopicList);
    }
}

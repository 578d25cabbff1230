/*
 * Turns topic rows into SQL statements and runs them on SqliteDatabase. Tables are named by
 * DBInfo.tbl_name alone. createTable drops and recreates a table, and clearData empties all of a
 * topic's tables. insertData and deleteData render one JSON row into a list of row objects through
 * SqlExecuteTransfer, then run one generated statement for each object. Inserts always delete
 * matching rows first, and each row object is stamped with the data id and the current user id
 * before its SQL is generated.
 */
package com.milavan.wireless.cdss.db;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.db.data.DBInfo;
import com.milavan.wireless.cdss.db.data.SchemaConfigDO;
import com.milavan.wireless.cdss.db.data.SqlExecuteData;
import com.milavan.wireless.cdss.db.sqlite.SqlExecuteTransfer;
import com.milavan.wireless.cdss.db.sqlite.SqlGenerater;
import com.milavan.wireless.cdss.db.sqlite.SqliteDatabase;
import com.milavan.wireless.cdss.db.sqlite.SqliteResult;
import com.milavan.wireless.cdss.monitor.alarm.AlarmMonitor;
import com.milavan.wireless.cdss.monitor.alarm.AlarmType;
import com.milavan.wireless.cdss.utils.CDSSLogger;

import java.util.List;

public class SqliteDataManager implements ISqliteDataManager {

    @Override
    public SqliteResult clearData(String topic) {
        // The result starts as SUCCESS, so a missing, failed or table-less config reports success
        // with nothing deleted. Otherwise each table is emptied and the last failing result is
        // returned.
        SqliteResult result = SqliteResult.SUCCESS;
        SchemaConfigDO scdo = SchemaContext.getInstance().schemaConfigManager.findConfigByTopic(topic);
        if (scdo != null && scdo.isSuccess() && scdo.getDbInfoList() != null) {
            for (DBInfo dbInfo : scdo.getDbInfoList()) {
                SqliteResult r = executeSql("DELETE FROM " + generaterTableName(topic, dbInfo.tbl_name));
                if (!r.isSuccess()) {
                    result = r;
                }
            }
        }
        return result;
    }

    @Override
    public SqliteResult createTable(String topic, DBInfo dbInfo) {
        String tableName = generaterTableName(topic,dbInfo.tbl_name);

        //删除表
        String dropSql = "DROP TABLE IF EXISTS "+tableName+";";
        // The drop result is ignored; only the create statement decides the returned result.
        executeSql(dropSql);

        String createSql = SqlGenerater.generateCreateTbSql(tableName,dbInfo);
        CDSSLogger.debug("DB", "<<<< createTable sql {}", createSql);
        return executeSql(createSql);
    }

    /**
     * The topic is unused, so two topics with the same tbl_name share one table.
     */
    private String generaterTableName(String topic, String tbl_name) {
        return tbl_name;
    }


    @Override
    public SqliteResult insertData(String topic, DBInfo dbInfo, String dataId, JSONObject jsonObject) {
        if (TextUtils.isEmpty(topic) || dbInfo==null || TextUtils.isEmpty(dataId) || jsonObject==null) {
            CDSSLogger.warn("DB","insertData param invalid");
            return SqliteResult.EXCEPTION;
        }

        SqliteResult insertResult;
        try {
            String tableName = generaterTableName(topic,dbInfo.tbl_name);
            // renderData yields the list of row objects to write. A null result raises an alarm
            // and returns EXCEPTION without touching the database.
            SqlExecuteData sqlExecuteData = SqlExecuteTransfer.renderData(dbInfo,jsonObject);

            if (sqlExecuteData == null) {
                AlarmMonitor.addFailTrack(AlarmType.sync_data_2_db_error,topic,"sql intert table: {} data:",dbInfo.tbl_name,jsonObject.toJSONString());
                return SqliteResult.EXCEPTION;
            }

            // 批量入库
            insertResult = batchInsertData(tableName,dbInfo,dataId,sqlExecuteData.jsonObject);
        }  catch (Exception e) {
            AlarmMonitor.addFailTrack(AlarmType.sync_data_2_db_error,topic,"sql intert table: {} data:",dbInfo.tbl_name,jsonObject.toJSONString());
            CDSSLogger.error("DB","insertData exception ",e);
            insertResult = SqliteResult.EXCEPTION;
        }

        return insertResult;
    }


    /**
     * Deleting rows that match each object before inserting means a re-sent row replaces its
     * earlier copy instead of duplicating it; the result of that delete is discarded.
     */
    @Override
    public SqliteResult batchInsertData(String tableName, DBInfo dbInfo, String dataId,List<JSONObject> jsonObjectList) {

        //删除重复的数据
        batchDeleteData(tableName,dbInfo,dataId,jsonObjectList);
        // 正式执行sql 入库
        SqliteResult insertResult = SqliteResult.FAIL;
        SqliteResult failResult = null;
        // Returns the first failing insert, or else the last result. For example, results SUCCESS,
        // X, Y with X and Y failing give X. An empty list runs nothing and returns FAIL.
        for (JSONObject object : jsonObjectList) {
            // addSysValue writes into the caller's objects. The delete above already stamped them,
            // so this puts the same values again.
            addSysValue(dataId,object);
            StringBuilder sqls = new StringBuilder();
            sqls.append(SqlGenerater.generateInsertSql(tableName,dbInfo,object));
            insertResult = executeSql(sqls.toString());
            if (failResult == null && !insertResult.isSuccess()) {
                failResult = insertResult;
            }
        }
        return failResult != null ? failResult : insertResult;
    }



    @Override
    public SqliteResult deleteData(String topic, DBInfo dbInfo, String dataId, JSONObject jsonObject) {
        SqliteResult result;
        if (TextUtils.isEmpty(topic) || dbInfo == null || TextUtils.isEmpty(dataId) || jsonObject == null) {
            CDSSLogger.warn("DB","deleteData param invalid");
            return SqliteResult.EXCEPTION;
        }

        try {
            String tableName = generaterTableName(topic,dbInfo.tbl_name);
            SqlExecuteData sqlExecuteData = SqlExecuteTransfer.renderData(dbInfo,jsonObject);
            if (sqlExecuteData == null) {
                AlarmMonitor.addFailTrack(AlarmType.sync_data_2_db_error,topic,"sql intert table: {} data:",dbInfo.tbl_name,jsonObject.toJSONString());
                return SqliteResult.EXCEPTION;
            }

            // Deletes use the same rendering as inserts, so both paths work on the same row
            // objects for a given JSON row.
            result = batchDeleteData(tableName,dbInfo,dataId,sqlExecuteData.jsonObject);
        }  catch (Exception e) {
            AlarmMonitor.addFailTrack(AlarmType.sync_data_2_db_error,topic,"sql delete table: {} data:",dbInfo.tbl_name,jsonObject.toJSONString());
            CDSSLogger.error("DB","deleteData exception ",e);
            result = SqliteResult.EXCEPTION;
        }

        return result;
    }

    private SqliteResult batchDeleteData(String tableName, DBInfo dbInfo, String dataId,List<JSONObject> jsonObjectList) {


        // 正式执行sql 出库
        SqliteResult delResult = SqliteResult.FAIL;
        SqliteResult failResult = null;
        // Uses the same rule as inserts: the first failure wins, otherwise the last result, and an
        // empty list gives FAIL.
        for (JSONObject object : jsonObjectList) {
            addSysValue(dataId,object);
            StringBuilder sqls = new StringBuilder();
            sqls.append(SqlGenerater.generateDeleteSql(tableName,dbInfo,object));
            CDSSLogger.debug("DB","batchDeleteData sql:{}",sqls.toString());
            delResult = executeSql(sqls.toString());
            if (failResult == null && !delResult.isSuccess()) {
                failResult = delResult;
            }
        }

        return failResult != null ? failResult : delResult;

    }

    /**
     * Sets dorado_uuid to the data id and dorado_user_id to CDSSContext.userId, overwriting any
     * keys of the same name that came with the data.
     */
    private static void addSysValue(String dataId,JSONObject jsonObject){
        jsonObject.put("dorado_uuid",dataId);
        jsonObject.put("dorado_user_id",CDSSContext.userId);
    }


    /**
     * Every statement in this class runs through here, and each one is logged with whether it
     * succeeded.
     */
    private SqliteResult executeSql(String sql){
        SqliteResult executeResult =  SqliteDatabase.getInstance().executeSql(sql);
        CDSSLogger.debug("DB", "execute sql {} result {}",sql,executeResult.isSuccess());
        return executeResult;
    }
}

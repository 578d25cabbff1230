package com.milavan.wireless.cdss.db;

import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.cdss.db.data.DBInfo;
import com.milavan.wireless.cdss.db.sqlite.SqliteResult;

import java.util.List;

public interface ISqliteDataManager {

    /**
     * 创建table
     * @param topic
     * @param dbInfo
     * @return
     */
    SqliteResult createTable(String topic, DBInfo dbInfo);
    
    
    /**
     * 插入数据
     * @param topic
     * @param dbInfo
     * @param dataId
     * @param jsonObject
     * @return
     */
    SqliteResult insertData(String topic, DBInfo dbInfo, String dataId, JSONObject jsonObject);

    /**
     * 批量插入数据
     * @param tableName
     * @param dbInfo
     * @param dataId
     * @param jsonObjectList
     * @return
     */
    SqliteResult batchInsertData(String tableName, DBInfo dbInfo, String dataId,List<JSONObject> jsonObjectList);


    /**
     * 删除数据
     * @param topic
     * @param dbInfo
     * @param dataId
     * @param jsonObject
     * @return
     */
    SqliteResult deleteData(String topic, DBInfo dbInfo, String dataId, JSONObject jsonObject);

    /**
     * 清理数据
     * @param topic
     * @return
     */
    SqliteResult clearData(String topic);
}

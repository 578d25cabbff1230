package com.milavan.wireless.cdss.db.data;

import java.util.List;

/**
 * The schema a topic's tables were made from, and whether making them succeeded.
 * storeType STORE_TYPE_DB means the topic's rows are stored in those tables.
 */
public class SchemaConfigDO {
    public static final int STORE_TYPE_DB = 1;

    private String topic;
    private String version;
    private List<DBInfo> dbInfoList;
    private boolean success;
    private int storeType;

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public List<DBInfo> getDbInfoList() {
        return dbInfoList;
    }

    public void setDbInfoList(List<DBInfo> dbInfoList) {
        this.dbInfoList = dbInfoList;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getStoreType() {
        return storeType;
    }

    public void setStoreType(int storeType) {
        this.storeType = storeType;
    }

    public boolean isNeedSyncData() {
        return success && storeType == STORE_TYPE_DB;
    }
}

/*
 * Keeps an in-memory topic-to-config cache in front of SchemaConfigDAO and answers lookups by
 * topic, by topic plus version, or by table name. findAll fills the cache from the store once and
 * sets inited; reset empties the cache and clears inited, so initData forces a fresh reload.
 * saveConfigList writes each config to both the store and the cache, while clear wipes only the
 * store and leaves the cache as it is. Lookups read only the cache, so they find nothing until
 * findAll or saveConfigList has run.
 */
package com.milavan.wireless.cdss.db.config;

import com.milavan.wireless.cdss.db.data.DBInfo;
import com.milavan.wireless.cdss.db.data.SchemaConfigDO;
import com.milavan.wireless.cdss.utils.CDSSLogger;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SchemaConfigManager {
    public Map<String, SchemaConfigDO> schemaConfigMap;
    private SchemaConfigDAO schemaConfigDAO;
    /**
     * Set only after a non-empty load has filled the cache; an empty load leaves it false, so the
     * next findAll tries the store again.
     */
    private boolean inited;


    public SchemaConfigManager(SchemaConfigDAO schemaConfigDAO) {
        this.schemaConfigMap = new HashMap<String, SchemaConfigDO>();
        this.schemaConfigDAO = schemaConfigDAO;
    }

    public void initData() {
        reset();
        findAll();
    }

    public void clear(){
        schemaConfigDAO.clear();
    }
    public void reset() {
        this.schemaConfigMap.clear();
        this.inited = false;
    }

    public Map<String, SchemaConfigDO> findAll() {
        if (!inited) {
            CDSSLogger.debug("DB_CONFIG", "schema start init data");
            List<SchemaConfigDO> ls = schemaConfigDAO.findAll();
            if (ls == null || ls.isEmpty()) {
                CDSSLogger.debug("DB_CONFIG", "schema config load from xml is empty");
                // Returns an immutable empty map rather than the cache, even when saveConfigList
                // has already put entries there.
                return Collections.emptyMap();
            }
            for (SchemaConfigDO config : ls) {
                CDSSLogger.debug("DB_CONFIG", "load schema Config {}", config.getTopic());
                // Duplicate topics collapse here: the last config in list order wins.
                schemaConfigMap.put(config.getTopic(), config);
            }
            inited = true;
        }
        return schemaConfigMap;
    }

    public void saveConfigList(List<SchemaConfigDO> ls) {
        if (ls == null || ls.isEmpty()) {
            CDSSLogger.warn("DB_CONFIG", "saveConfigList is empty!");
            return;
        }
        for (SchemaConfigDO configDO : ls) {
            schemaConfigDAO.insert(configDO);
            // The cache holds the same object, so later changes to it show up in lookups but not
            // in the JSON already stored.
            schemaConfigMap.put(configDO.getTopic(), configDO);
        }
    }

    public SchemaConfigDO findConfigByTopic(String topic) {
        return schemaConfigMap.get(topic);
    }

    /**
     * tableName must exactly equal a DBInfo.tbl_name. Only configs with isSuccess() and a non-null
     * table list count.
     */
    public boolean isSQLTableCreated(String tableName) {
        for (Map.Entry<String, SchemaConfigDO> e : schemaConfigMap.entrySet()) {
            SchemaConfigDO configDO = e.getValue();
            if (configDO == null || !configDO.isSuccess() || configDO.getDbInfoList() == null) {
                continue;
            }
            if (matchDBConfigByTableName(configDO.getDbInfoList(), tableName)) {
                return true;
            }
        }
        return false;
    }

    private boolean matchDBConfigByTableName(List<DBInfo> dbInfos, String tableName) {
        for (DBInfo dbInfo : dbInfos) {
            String tbn = dbInfo.tbl_name;
            if (tableName.equals(tbn)) {
                return true;
            }
        }
        return false;
    }


    public SchemaConfigDO findConfigByTopicAndVersion(String topic, String version) {
        SchemaConfigDO configDO = schemaConfigMap.get(topic);
        if (configDO == null) {
            CDSSLogger.debug("DB_CONFIG", "findConfigByTopicAndVersion configDO is empty topic: {} version:{}", topic, version);
            return null;
        }
        // An exact string match is required; on a mismatch the method returns null as though no
        // config existed, but the cached entry stays in place.
        if (!configDO.getVersion().equals(version)) {
            CDSSLogger.warn("DB_CONFIG", "findConfigByTopicAndVersion configDO version no equal topic: {} new_version:{} old_version", topic, version, configDO.getVersion());
            configDO = null;
        }
        return configDO;
    }


    /**
     * The scan follows HashMap order, so if several successful configs list the same table, which
     * one is returned is not fixed.
     */
    public SchemaConfigDO findConfigByTable(String tableName) {
        for (Map.Entry<String, SchemaConfigDO> e : schemaConfigMap.entrySet()) {
            SchemaConfigDO configDO = e.getValue();
            if (configDO == null || !configDO.isSuccess() || configDO.getDbInfoList() == null) {
                continue;
            }
            if (matchDBConfigByTableName(configDO.getDbInfoList(), tableName)) {
                return configDO;
            }
        }
        return null;
    }


}

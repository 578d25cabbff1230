/*
 * Persists schema configs as JSON strings in a shared-preferences store, one entry per topic:
 * insert serializes a config with fastjson and writes it under its topic, findAll parses every
 * stored value back into objects, and clear wipes the whole store.
 */
package com.milavan.wireless.cdss.db.config;

import com.alibaba.fastjson.JSON;
import com.milavan.wireless.cdss.db.data.SchemaConfigDO;
import com.milavan.wireless.cdss.utils.CDSSLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SchemaConfigDAO {
    private SchemaSharedPreferences schemaSharedPreferences;

    public SchemaConfigDAO() {
        // The store is a process-wide singleton, so every DAO instance reads and writes the same
        // entries.
        schemaSharedPreferences = SchemaSharedPreferences.getInstance();
    }

    /**
     * Every stored value is parsed back with JSON.parseObject. Any failure, including a missing
     * store (null map) or a non-String value, returns an empty list and drops entries already
     * parsed.
     */
    public List<SchemaConfigDO> findAll() {
        List<SchemaConfigDO> result = null;
        try {
            result = new ArrayList<SchemaConfigDO>();
            Map<String, ?> allConfig = schemaSharedPreferences.getAllSharedPre();
            for (Map.Entry<String, ?> e : allConfig.entrySet()) {
                // The cast assumes each stored value was written as a String by insert; any other
                // type throws ClassCastException, which the catch below turns into an empty
                // result.
                String val = (String) e.getValue();
                CDSSLogger.debug("DB_CONFIG", "schema config load from xml config {}", val);
                result.add(JSON.parseObject(val, SchemaConfigDO.class));
            }
        } catch (Exception e) {
            CDSSLogger.error("DB_CONFIG", "find all schema config", e);
            result = Collections.emptyList();
        }
        return result;
    }

    public void clear() {
        schemaSharedPreferences.clear();
    }

    public void insert(SchemaConfigDO configDO) {
        if (configDO == null) {
            CDSSLogger.warn("DB_CONFIG", "insert schema config is null");
            return;
        }
        String json = JSON.toJSONString(configDO);
        String topic = configDO.getTopic();
        // Keyed by topic, so a later insert for the same topic replaces the earlier entry.
        schemaSharedPreferences.saveSharedPre(topic, json);
    }


}

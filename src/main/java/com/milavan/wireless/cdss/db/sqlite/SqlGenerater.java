package com.milavan.wireless.cdss.db.sqlite;

import android.database.DatabaseUtils;

import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.cdss.db.data.DBInfo;

import java.util.Map;

/**
 * SQL for a topic's tables. Every table has the key "id" and the system columns dorado_uuid
 * (the row's server uuid) and dorado_user_id. Values are written as SQL literals (numbers as
 * they are, booleans as 1/0, anything else as an escaped string).
 */
public class SqlGenerater {

    private static final String UUID = "dorado_uuid";
    private static final String USER_ID = "dorado_user_id";

    public static String generateCreateTbSql(String table, DBInfo dbInfo) {
        StringBuilder sql = new StringBuilder("CREATE TABLE ").append(table).append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        if (dbInfo.columns != null) {
            for (Map.Entry<String, String> c : dbInfo.columns.entrySet()) {
                if (!isSystemColumn(c.getKey())) {
                    sql.append(", ").append(c.getKey()).append(' ').append(c.getValue());
                }
            }
        }
        return sql.append(", " + UUID + " TEXT, " + USER_ID + " TEXT)").toString();
    }

    /**
     * Inserts the declared columns the object has, and the system columns.
     */
    public static String generateInsertSql(String table, DBInfo dbInfo, JSONObject object) {
        StringBuilder cols = new StringBuilder(UUID + ", " + USER_ID);
        StringBuilder values = new StringBuilder(literal(object.get(UUID))).append(", ").append(literal(object.get(USER_ID)));
        if (dbInfo.columns != null) {
            for (String c : dbInfo.columns.keySet()) {
                if (!isSystemColumn(c) && object.containsKey(c)) {
                    cols.append(", ").append(c);
                    values.append(", ").append(literal(object.get(c)));
                }
            }
        }
        return "INSERT INTO " + table + " (" + cols + ") VALUES (" + values + ")";
    }

    public static String generateDeleteSql(String table, DBInfo dbInfo, JSONObject object) {
        return "DELETE FROM " + table + " WHERE " + UUID + " = " + literal(object.get(UUID));
    }

    private static boolean isSystemColumn(String column) {
        return "id".equalsIgnoreCase(column) || UUID.equals(column) || USER_ID.equals(column);
    }

    private static String literal(Object v) {
        if (v == null) {
            return "NULL";
        }
        if (v instanceof Boolean) {
            return (Boolean) v ? "1" : "0";
        }
        if (v instanceof Number) {
            return v.toString();
        }
        return DatabaseUtils.sqlEscapeString(v instanceof String ? (String) v : JSONObject.toJSONString(v));
    }
}

/*
 * Builds SQLStatements for entities from the EntityTable that TableManager returns for them,
 * reading field values through FieldUtil. Replace and delete-by-key use the key property,
 * delete-by-uuid uses the dorado_uuid property, and the mapping helpers delete or select related
 * rows by their dorado_uuid column.
 */
package com.milavan.wireless.cdss.orm.assit;

import com.milavan.wireless.cdss.orm.db.TableManager;
import com.milavan.wireless.cdss.orm.model.EntityTable;
import com.milavan.wireless.cdss.orm.model.Property;
import com.milavan.wireless.cdss.orm.util.FieldUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * SQL for entities. Related rows carry the owner's uuid in their dorado_uuid column.
 */
public class SQLBuilder {

    /**
     * The key value, null when a system-assigned key is still 0.
     */
    static Object keyValue(EntityTable table, Object entity) throws IllegalAccessException {
        Object key = FieldUtil.get(table.key.field, entity);
        // A system-assigned key of 0 yields null, so NULL is bound in its place; execInsert also
        // uses this null to decide whether to write the new row id back. Keys assigned BY_MYSELF
        // are returned unchanged, even when 0.
        if (table.key.isAssignedBySystem() && key instanceof Number && ((Number) key).longValue() == 0) {
            return null;
        }
        return key;
    }

    public static SQLStatement buildReplaceSql(Object entity) throws IllegalAccessException {
        EntityTable table = TableManager.getTable(entity);
        // The key column comes first, then the pmap columns in their insertion order;
        // buildInsertSqlArgsOnly must produce values in the same order. For example, key id with
        // columns name and age gives "(id, name, age) VALUES (?, ?, ?)".
        StringBuilder cols = new StringBuilder(table.key.column);
        StringBuilder marks = new StringBuilder("?");
        for (String column : table.pmap.keySet()) {
            cols.append(", ").append(column);
            marks.append(", ?");
        }
        // In SQLite, REPLACE deletes any row that conflicts on a unique key or the primary key
        // before inserting, so saving an existing key overwrites that row.
        return new SQLStatement("REPLACE INTO " + table.name + " (" + cols + ") VALUES (" + marks + ")",
                buildInsertSqlArgsOnly(entity));
    }

    public static Object[] buildInsertSqlArgsOnly(Object entity) throws IllegalAccessException {
        EntityTable table = TableManager.getTable(entity);
        List<Object> args = new ArrayList<Object>();
        args.add(keyValue(table, entity));
        // Iterates pmap values in the same order as buildReplaceSql iterates its keys, so each
        // value lines up with its column.
        for (Property p : table.pmap.values()) {
            args.add(FieldUtil.get(p.field, entity));
        }
        return args.toArray();
    }

    public static SQLStatement buildDeleteSql(Object entity) throws IllegalAccessException {
        EntityTable table = TableManager.getTable(entity);
        return new SQLStatement("DELETE FROM " + table.name + " WHERE " + table.key.column + "=?", getDeleteStatementArgs(entity));
    }

    public static Object[] getDeleteStatementArgs(Object entity) throws IllegalAccessException {
        // Reads the raw key field rather than keyValue, so a key of 0 binds 0, not NULL.
        return new Object[]{FieldUtil.get(TableManager.getTable(entity).key.field, entity)};
    }

    public static SQLStatement buildDeleteSqlWhereUUid(Object entity) throws IllegalAccessException {
        EntityTable table = TableManager.getTable(entity);
        // Binds the value of the entity's dorado_uuid field.
        return new SQLStatement("DELETE FROM " + table.name + " WHERE " + table.getUUIDProperty().column + "=?",
                new Object[]{FieldUtil.get(table.getUUIDProperty().field, entity)});
    }

    public static SQLStatement buildMappingDeleteSql(String table, Object idKey, EntityTable owner) {
        // Deletes every related row in the named table whose dorado_uuid equals the owner's idKey.
        return new SQLStatement("DELETE FROM " + table + " WHERE dorado_uuid=?", new Object[]{idKey});
    }

    public static SQLStatement buildQueryRelationSql(EntityTable owner, EntityTable relation, Object idKey) {
        // Selects all rows of the related table that belong to the owner whose uuid is idKey.
        return new SQLStatement("SELECT * FROM " + relation.name + " WHERE dorado_uuid=?", new Object[]{idKey});
    }
}

/*
 * Pairs SQL text with its arguments and runs it in one of two ways. Inserts, deletes and
 * single-value queries compile a SQLiteStatement and bind each argument by its type. Row queries
 * go through rawQuery, with the arguments turned into strings by stringArgs. Each method closes
 * its statement or cursor in a finally block.
 */
package com.milavan.wireless.cdss.orm.assit;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.milavan.wireless.cdss.orm.db.TableManager;
import com.milavan.wireless.cdss.orm.model.EntityTable;
import com.milavan.wireless.cdss.orm.util.ClassUtil;
import com.milavan.wireless.cdss.orm.util.DataUtil;
import com.milavan.wireless.cdss.orm.util.FieldUtil;

/**
 * SQL with its bound arguments.
 */
public class SQLStatement {

    public String sql;
    public Object[] bindArgs;

    public SQLStatement(String sql, Object[] bindArgs) {
        this.sql = sql;
        this.bindArgs = bindArgs;
    }

    private SQLiteStatement compile(SQLiteDatabase db) {
        SQLiteStatement st = db.compileStatement(sql);
        // Binding is 1-based, so argument i goes to index i+1. For example, {null, 2.5f, 7, true,
        // "x"} binds NULL, 2.5 as a double, 7 as a long, 1 as a long, and "x" as text.
        for (int i = 0; bindArgs != null && i < bindArgs.length; i++) {
            Object v = bindArgs[i];
            if (v == null) {
                st.bindNull(i + 1);
            } else if (v instanceof Float || v instanceof Double) {
                st.bindDouble(i + 1, ((Number) v).doubleValue());
            } else if (v instanceof Number) {
                st.bindLong(i + 1, ((Number) v).longValue());
            } else if (v instanceof Boolean) {
                st.bindLong(i + 1, (Boolean) v ? 1 : 0);
            } else if (v instanceof byte[]) {
                st.bindBlob(i + 1, (byte[]) v);
            } else {
                st.bindString(i + 1, String.valueOf(v));
            }
        }
        return st;
    }

    /**
     * rawQuery accepts only string arguments, so each value is passed through String.valueOf.
     */
    String[] stringArgs() {
        String[] args = new String[bindArgs == null ? 0 : bindArgs.length];
        for (int i = 0; i < args.length; i++) {
            args[i] = String.valueOf(bindArgs[i]);
        }
        return args;
    }

    /**
     * Inserts; a system-assigned key left empty on the entity is set to the new row id.
     */
    public long execInsert(SQLiteDatabase db, Object entity) throws IllegalAccessException {
        SQLiteStatement st = compile(db);
        try {
            long rowId = st.executeInsert();
            // executeInsert returns -1 when the insert failed, and then the entity is left
            // untouched.
            if (entity != null && rowId != -1) {
                EntityTable table = TableManager.getTable(entity);
                // Writes back only for a system-assigned key that is still 0, so a key the caller
                // supplied is never overwritten; an entity with id 0 that is inserted as row 42
                // gets id 42.
                if (table.key != null && table.key.isAssignedBySystem() && SQLBuilder.keyValue(table, entity) == null) {
                    FieldUtil.set(table.key.field, entity, rowId);
                }
            }
            return rowId;
        } finally {
            st.close();
        }
    }

    public int execDelete(SQLiteDatabase db) {
        SQLiteStatement st = compile(db);
        try {
            // Returns the number of rows affected.
            return st.executeUpdateDelete();
        } finally {
            st.close();
        }
    }

    public long queryForLong(SQLiteDatabase db) {
        SQLiteStatement st = compile(db);
        try {
            // Returns the first column of the first row, which suits the COUNT(*) from
            // createStatementForCount; simpleQueryForLong throws SQLiteDoneException when there is
            // no row.
            return st.simpleQueryForLong();
        } finally {
            st.close();
        }
    }

    public <T> T queryOneEntity(SQLiteDatabase db, Class<T> claxx) throws IllegalAccessException, InstantiationException {
        Cursor cursor = db.rawQuery(sql, stringArgs());
        try {
            // Only the first row is read; null when the query matched nothing.
            if (!cursor.moveToFirst()) {
                return null;
            }
            T entity = ClassUtil.newInstance(claxx);
            DataUtil.injectDataToObject(cursor, entity, TableManager.getTable(claxx));
            return entity;
        } finally {
            cursor.close();
        }
    }
}

/*
 * Replacement for LiteOrm (litesuits orm, not served): a small reflection ORM over
 * android.database.sqlite, with the members the code calls (the factory under its obfuscated name a).
 * One table per entity class, named after the class' simple name; one column per non-static,
 * non-transient field of a plain type, named after the field in snake case (cpCode -> cp_code).
 * A field named "id" of type long/int is the auto-increment primary key, set on insert.
 */
package com.litesuits.orm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.litesuits.orm.db.assit.QueryBuilder;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class LiteOrm {

    private final SQLiteOpenHelper helper;
    private final Set<Class<?>> created = new HashSet<Class<?>>();
    private boolean debug;

    protected LiteOrm(Context context, String dbName) {
        helper = new SQLiteOpenHelper(context.getApplicationContext(), dbName, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** newInstance(context, dbName) */
    public static LiteOrm a(Context context, String dbName) {
        return new LiteOrm(context, dbName);
    }

    public void setDebugged(boolean debug) {
        this.debug = debug;
    }

    /** The new row id, or -1. */
    public synchronized long insert(Object entity) {
        SQLiteDatabase db = table(entity.getClass());
        Map<String, Field> cols = columns(entity.getClass());
        ContentValues cv = new ContentValues();
        // Only a column named id is treated as the key here, while litesuits orm takes the primary
        // key from the field marked @PrimaryKey.
        Field key = cols.get("id");
        for (Map.Entry<String, Field> e : cols.entrySet()) {
            Object v = get(e.getValue(), entity);
            if (e.getValue() == key && (v == null || ((Number) v).longValue() == 0)) {
                continue;
            }
            put(cv, e.getKey(), v);
        }
        long id = db.insert(tableName(entity.getClass()), null, cv);
        if (id != -1 && key != null) {
            set(key, entity, id);
        }
        log("insert " + entity.getClass().getSimpleName() + " id " + id);
        return id;
    }

    /** Deletes a list of entities (by id, or by all their column values), returns the count. */
    public synchronized int delete(Collection<?> entities) {
        int n = 0;
        if (entities == null) {
            return 0;
        }
        for (Object entity : entities) {
            SQLiteDatabase db = table(entity.getClass());
            Map<String, Field> cols = columns(entity.getClass());
            StringBuilder where = new StringBuilder();
            ArrayList<String> args = new ArrayList<String>();
            for (Map.Entry<String, Field> e : cols.entrySet()) {
                if (cols.containsKey("id") && !e.getKey().equals("id")) {
                    continue;
                }
                Object v = get(e.getValue(), entity);
                where.append(where.length() > 0 ? " AND " : "").append(e.getKey());
                if (v == null) {
                    where.append(" IS NULL");
                } else {
                    where.append("=?");
                    args.add(v instanceof Boolean ? ((Boolean) v ? "1" : "0") : String.valueOf(v));
                }
            }
            n += db.delete(tableName(entity.getClass()), where.toString(), args.toArray(new String[0]));
        }
        log("delete count " + n);
        return n;
    }

    public synchronized long queryCount(Class<?> claxx) {
        SQLiteDatabase db = table(claxx);
        Cursor c = db.rawQuery("SELECT COUNT(*) FROM " + tableName(claxx), null);
        try {
            return c.moveToFirst() ? c.getLong(0) : 0;
        } finally {
            c.close();
        }
    }

    /** Deletes the rows ranked start..end (exclusive) when ordered by orderAscColumn. */
    public synchronized int delete(Class<?> claxx, long start, long end, String orderAscColumn) {
        SQLiteDatabase db = table(claxx);
        String t = tableName(claxx);
        android.database.sqlite.SQLiteStatement st = db.compileStatement("DELETE FROM " + t
                + " WHERE rowid IN (SELECT rowid FROM " + t + " ORDER BY " + orderAscColumn + " ASC LIMIT ?,?)");
        try {
            st.bindLong(1, start);
            st.bindLong(2, end - start);
            return st.executeUpdateDelete();
        } finally {
            st.close();
        }
    }

    public <T> ArrayList<T> query(Class<T> claxx) {
        return query(new QueryBuilder<T>(claxx));
    }

    public synchronized <T> ArrayList<T> query(QueryBuilder<T> builder) {
        Class<T> claxx = builder.getQueryClass();
        SQLiteDatabase db = table(claxx);
        Map<String, Field> cols = columns(claxx);
        ArrayList<T> list = new ArrayList<T>();
        Cursor c = db.rawQuery("SELECT * FROM " + tableName(claxx) + builder.getSqlTail(), builder.getArgs());
        try {
            while (c.moveToNext()) {
                T o = newInstance(claxx);
                for (int i = 0; i < c.getColumnCount(); i++) {
                    Field f = cols.get(c.getColumnName(i));
                    if (f != null && !c.isNull(i)) {
                        set(f, o, read(c, i, f.getType()));
                    }
                }
                list.add(o);
            }
        } finally {
            c.close();
        }
        log("query " + claxx.getSimpleName() + " count " + list.size());
        return list;
    }

    public synchronized void close() {
        helper.close();
    }

    private SQLiteDatabase table(Class<?> claxx) {
        SQLiteDatabase db = helper.getWritableDatabase();
        if (created.add(claxx)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(claxx)).append(" (");
            boolean first = true;
            for (Map.Entry<String, Field> e : columns(claxx).entrySet()) {
                sql.append(first ? "" : ", ").append(e.getKey()).append(' ').append(sqlType(e.getValue().getType()));
                if (e.getKey().equals("id")) {
                    sql.append(" PRIMARY KEY AUTOINCREMENT");
                }
                first = false;
            }
            db.execSQL(sql.append(')').toString());
        }
        return db;
    }

    private static String tableName(Class<?> claxx) {
        return claxx.getSimpleName();
    }

    private static Map<String, Field> columns(Class<?> claxx) {
        Map<String, Field> map = new LinkedHashMap<String, Field>();
        for (Class<?> c = claxx; c != null && c != Object.class; c = c.getSuperclass()) {
            if (c.getName().startsWith("android.")) {
                break;
            }
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || sqlType(f.getType()) == null) {
                    continue;
                }
                f.setAccessible(true);
                String name = f.getName().replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase();
                if (!map.containsKey(name)) {
                    map.put(name, f);
                }
            }
        }
        return map;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class || t == char.class || t == Character.class) {
            return "TEXT";
        }
        if (t == float.class || t == double.class || t == Float.class || t == Double.class) {
            return "REAL";
        }
        if (t == byte[].class) {
            return "BLOB";
        }
        if (t.isPrimitive() || t == Long.class || t == Integer.class || t == Short.class
                || t == Byte.class || t == Boolean.class) {
            return "INTEGER";
        }
        return null;
    }

    private static void put(ContentValues cv, String col, Object v) {
        if (v == null) {
            cv.putNull(col);
        } else if (v instanceof Boolean) {
            cv.put(col, (Boolean) v ? 1 : 0);
        } else if (v instanceof Float || v instanceof Double) {
            cv.put(col, ((Number) v).doubleValue());
        } else if (v instanceof Number) {
            cv.put(col, ((Number) v).longValue());
        } else if (v instanceof byte[]) {
            cv.put(col, (byte[]) v);
        } else {
            cv.put(col, String.valueOf(v));
        }
    }

    private static Object read(Cursor c, int i, Class<?> t) {
        if (t == String.class) return c.getString(i);
        if (t == long.class || t == Long.class) return c.getLong(i);
        if (t == int.class || t == Integer.class) return c.getInt(i);
        if (t == short.class || t == Short.class) return c.getShort(i);
        if (t == byte.class || t == Byte.class) return (byte) c.getInt(i);
        if (t == boolean.class || t == Boolean.class) return c.getInt(i) != 0;
        if (t == double.class || t == Double.class) return c.getDouble(i);
        if (t == float.class || t == Float.class) return c.getFloat(i);
        if (t == char.class || t == Character.class) return c.getString(i).charAt(0);
        return c.getBlob(i);
    }

    private static Object get(Field f, Object o) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field f, Object o, Object v) {
        try {
            if (v instanceof Long && (f.getType() == int.class || f.getType() == Integer.class)) {
                v = ((Long) v).intValue();
            }
            f.set(o, v);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static <T> T newInstance(Class<T> claxx) {
        try {
            java.lang.reflect.Constructor<T> c = claxx.getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("no no-arg constructor: " + claxx, e);
        }
    }

    private void log(String msg) {
        if (debug) {
            Log.d("LiteOrm", msg);
        }
    }
}

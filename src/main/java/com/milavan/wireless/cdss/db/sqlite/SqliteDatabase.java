/*
 * Process-wide holder of the sync database helper. It is created lazily under the class lock on
 * the first getInstance, which needs CDSSContext.appContext to be set already. executeSql runs one
 * statement and reports SUCCESS, FAIL for SQL errors, or EXCEPTION for a null database or any
 * other error, instead of throwing.
 */
package com.milavan.wireless.cdss.db.sqlite;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.utils.CDSSLogger;

/**
 * business.db: the one SyncDataSQLiteOpenHelper, shared with the ORM. It keeps one reference
 * open for the process, so the paired get/close of each statement never closes it under others.
 */
public class SqliteDatabase {

    private static SqliteDatabase instance;

    private final SyncDataSQLiteOpenHelper helper;

    private SqliteDatabase() {
        helper = new SyncDataSQLiteOpenHelper(CDSSContext.appContext);
        // Opening the database at construction makes creation and upgrade happen inside
        // getInstance.
        helper.getWritableDatabase();
    }

    public static synchronized SqliteDatabase getInstance() {
        if (instance == null) {
            instance = new SqliteDatabase();
        }
        return instance;
    }

    public SyncDataSQLiteOpenHelper getHelper() {
        return helper;
    }

    public SqliteResult executeSql(String sql) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            if (db == null) {
                return SqliteResult.EXCEPTION;
            }
            db.execSQL(sql);
            return SqliteResult.SUCCESS;
        } catch (SQLException e) {
            CDSSLogger.error("DB", "execute sql fail " + sql, e);
            return SqliteResult.FAIL;
        } catch (Exception e) {
            CDSSLogger.error("DB", "execute sql exception " + sql, e);
            return SqliteResult.EXCEPTION;
        } finally {
            // Runs on every path, including the early return for a null database.
            helper.close();
        }
    }
}

/*
 * Supplies the app's OrmLite SQLite helper for the database file bexrunner.db at schema version
 * 16. The instance itself comes from the application object through getInstance. OrmLite calls
 * onCreate the first time the file is opened, and that builds the KeyValueModel table through
 * CreateAllTables. It calls onUpgrade when the stored version is below DATABASE_VERSION. Raising
 * the version constant is what makes existing installs run onUpgrade.
 */
package com.ixvoro.android.bexrunnerguoguo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ixvoro.android.bexrunnerguoguo.BexApplication;
import com.ixvoro.android.bexrunnerguoguo.bean.KeyValueModel;
import com.ixvoro.android.bexrunnerguoguo.log.LogUtils;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * ORMLITE创建数据
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    /**
     * 数据名称
     */
    public static final String DATABASE_NAME = "bexrunner.db";
    /**
     * 数据库版本
     */
    public static final int DATABASE_VERSION = 16;

    private static final String tag = "DatabaseHelper";
    private static final byte[] lock = new byte[0];

    public static DatabaseHelper getInstance() {
        // The helper is owned by the application, so callers share one open connection source
        // rather than creating their own.
        return BexApplication.getDatabaseHelper();
    }

    public DatabaseHelper(Context context) {
        // A null cursor factory selects SQLite's default one; the version passed here is what
        // OrmLite compares against the stored version.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        CreateAllTables(connectionSource);
        LogUtils.debug(tag + " onCreate");
    }

    /**
     * Create tables with db.
     *
     * @param connectionSource
     */
    public static void CreateAllTables(ConnectionSource connectionSource) {
        try {
            TableUtils.createTableIfNotExists(connectionSource, KeyValueModel.class);

        } catch (SQLException e) {
            LogUtils.error("Cant't create database:",e);
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int
            newVersion) {
        LogUtils.debug("Upgrading database from version " + oldVersion + " to " + newVersion);
        try {
            LogUtils.debug("update database successfully");
        } catch (Exception ex) {
            LogUtils.error("can't update database:",ex);
            database.execSQL("has exception" + ex.toString());
        }

    }

    @Override
    public void       close() {
        super.close();
    }
}

/*
 * Opens the dorado.db SQLite file at schema version 2 and creates the user_data_upload_snapshot
 * table on first creation. It reference-counts writable access, so one shared connection stays
 * open until every getWritableDatabase call has been matched by a close.
 */
package com.milavan.wireless.cdss.core.persistence;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.milavan.wireless.cdss.utils.LOG;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Sqlite的帮助类，负责sqlite的初始化创建
 * 版本升级，逻辑兼容
 */
class DoradoSQLiteOpenHelper extends SQLiteOpenHelper {

    /**
     * 数据库的版本号
     */
    private static final int DATABASE_VERSION = 2;

    /**
     * 当前SQLiteOpenHelper的可写数据库访问器
     */
    private SQLiteDatabase mWritableDatabase;

    /**
     * 当前SQLiteOpenHelper的可写数据库的计数器
     */
    private AtomicInteger mWritableCounter = new AtomicInteger();

    /***
     * SqliteOpenHelper的构造器
     *
     * @param context
     */
    protected DoradoSQLiteOpenHelper(Context context) {
        super(context, "dorado.db", null, DATABASE_VERSION);
    }

    /**
     * 初次创建数据调用，创建表结构
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        //需要上传的数据(基础参数的..本地变量，服务item id等)
        db.execSQL("CREATE TABLE IF NOT EXISTS user_data_upload_snapshot "
                + "(id INTEGER PRIMARY KEY AUTOINCREMENT, " //自增长id
                + "gmt_create INTEGER, " //创建时间
                + "gmt_modified INTEGER, " //修改时间
                + "user_id TEXT, " //用户id
                + "topic TEXT, " //主题
                + "local_id TEXT," //本地id
                + "uuid TEXT, " //服务端uuid
                + "data TEXT, " //上传的数据
                + "method INTEGER, " //请求的方式
                + "status INTEGER " //请求状态
                + ")");
    }


    /**
     * 在数据库版本变更调用，目前无需迁移处理
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 返回一个可写数据库对象
     * 内部维护了一个计数器，保证获取一次DB后，必须操作完DB，在close
     *
     * 返回的SQLiteDatabase对象都是同一个对象的引用，而SQLiteDatabase封装了lock/unlock
     * 操作，在并发的情况下会被阻塞，是线程安全的
     */
    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        // synchronized keeps the counter check and the open or close together as one step across
        // threads.
        try {
            // Only the first caller (counter 0 to 1) opens the database; later callers get the
            // cached reference. Example: three gets leave the counter at 3, and only the third
            // close shuts it.
            if (mWritableCounter.incrementAndGet() == 1) {
                mWritableDatabase = super.getWritableDatabase();
            }

        } catch (Throwable e) {
            // If opening throws, the error is logged, the counter stays incremented and the cached
            // value is returned, which is null on a first open.
            LOG.e("DoradoSQLiteOpenHelper.getWritableDatabase fail", e);
        }
        return mWritableDatabase;
    }

    /**
     * 内部维护了一个计数器。当前SQLiteOpenHelper被调用了多次getWritableDatabase后，close也必须被调用多次
     */
    @Override
    public synchronized void close() {
        try {
            // Only the close that brings the counter to 0 closes the file; clearing the reference
            // makes the next get reopen it.
            if (mWritableCounter.decrementAndGet() == 0) {
                super.close();
                mWritableDatabase = null;
            }
        } catch (Throwable e) {
            LOG.e("DoradoSQLiteOpenHelper.close fail", e);
        }
    }
}

/*
 * Opens the business.db SQLite database and shares one writable connection among callers through a
 * reference count, so each getWritableDatabase call must be paired with one close. onCreate and
 * onUpgrade do nothing, so this helper itself creates no tables.
 */
package com.milavan.wireless.cdss.db.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.milavan.wireless.cdss.utils.CDSSLogger;

import java.util.concurrent.atomic.AtomicInteger;

public class SyncDataSQLiteOpenHelper extends SQLiteOpenHelper {


    private static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "business.db";

    /**
     * Example: two getWritableDatabase calls followed by one close leave the count at 1 and the
     * database open; the second close drops it to 0 and closes it.
     */
    private AtomicInteger mWritableCounter;
    private SQLiteDatabase mWritableDatabase;

    protected SyncDataSQLiteOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.mWritableCounter = new AtomicInteger();
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }

    // Reference-counted: only the first caller opens the database.
    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        try {
            if (this.mWritableCounter.incrementAndGet() == 1) {
                this.mWritableDatabase = super.getWritableDatabase();
            }
        } catch (Throwable e) {
            CDSSLogger.error("DB", "DoradoSQLiteOpenHelper.getWritableDatabase fail", e);
        }

        return this.mWritableDatabase;
    }

    // Reference-counted: the database is closed only when the last user releases it.
    @Override
    public synchronized void close() {
        try {
            if (mWritableCounter.decrementAndGet() == 0) {
                super.close();
                // Clearing the field means the next first caller gets a freshly opened database
                // rather than the closed one.
                this.mWritableDatabase = null;
            }
        } catch (Throwable e) {
            CDSSLogger.error("DB", "DoradoSQLiteOpenHelper.close fail", e);
        }
    }


}

/*
 * Lets a worker's changes persist only if it returns normally, because setTransactionSuccessful
 * runs only after the worker finishes. On any exception, endTransaction rolls everything back, the
 * error is logged and the caller gets null.
 */
package com.milavan.wireless.cdss.orm.assit;

import android.database.sqlite.SQLiteDatabase;

import com.milavan.wireless.cdss.utils.CDSSLogger;

/**
 * Runs a worker in one transaction; null when it failed (and nothing is kept).
 */
public class Transaction {

    public interface Worker<T> {
        T doTransaction(SQLiteDatabase db) throws Exception;
    }

    public static <T> T execute(SQLiteDatabase db, Worker<T> worker) {
        db.beginTransaction();
        try {
            T result = worker.doTransaction(db);
            db.setTransactionSuccessful();
            return result;
        } catch (Exception e) {
            CDSSLogger.error("ORM", "transaction fail", e);
            return null;
        } finally {
            // Runs on every path, committing or rolling back.
            db.endTransaction();
        }
    }
}

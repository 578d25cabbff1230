/*
 * Runs a SELECT with its arguments passed as strings and calls the parser once per row, in cursor
 * order.
 */
package com.milavan.wireless.cdss.orm.assit;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Runs a query and hands each row to a parser.
 */
public class Querier {

    public interface CursorParser {
        void parseEachCursor(SQLiteDatabase db, Cursor cursor) throws Exception;
    }

    public static void doQuery(SQLiteDatabase db, SQLStatement statement, CursorParser parser) {
        Cursor cursor = db.rawQuery(statement.sql, statement.stringArgs());
        try {
            while (cursor.moveToNext()) {
                parser.parseEachCursor(db, cursor);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        } finally {
            // The cursor is closed even when parsing throws.
            cursor.close();
        }
    }
}

package com.milavan.wireless.cdss.orm;

import android.database.sqlite.SQLiteClosable;

import com.milavan.wireless.cdss.db.sqlite.SqliteDatabase;
import com.milavan.wireless.cdss.db.sqlite.SyncDataSQLiteOpenHelper;
import com.milavan.wireless.cdss.orm.db.TableManager;

/**
 * Base of the sync-aware ORM over the topic tables of business.db.
 */
public abstract class CDSSOrm extends SQLiteClosable {

    protected SyncDataSQLiteOpenHelper mHelper = SqliteDatabase.getInstance().getHelper();
    protected TableManager mTableManager = new TableManager();

    /**
     * Saves the entity and uploads it (add, or modify when it has a uuid).
     */
    public abstract void saveAndSync(Object entity, SyncCallback callback);

    /**
     * Deletes the entity by its uuid and uploads the delete.
     */
    public abstract int deleteAndSync(Object entity, SyncCallback callback);

    @Override
    protected void onAllReferencesReleased() {
    }
}

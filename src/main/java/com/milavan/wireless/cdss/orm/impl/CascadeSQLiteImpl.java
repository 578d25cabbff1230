/*
 * Implements the ORM on SQLite for entities that carry a uuid, a user id and optional to-one or
 * to-many mapped relations, and links local writes to a remote sync service. Saves and deletes run
 * inside Transaction.execute and cascade through handleMapping, which stamps the owner's key and
 * user id onto related objects before their rows are written or cleared. Queries load rows with
 * Querier, then fill each entity's mapped fields one level deep. The sync methods first change the
 * local database, then register an UpwardCallback with DownwardSync and send a DataRowDO through
 * SyncFacade under the schema config's topic, passing the remote outcome to the caller's
 * SyncCallback. Public database methods pair acquireReference with releaseReference in
 * try/finally.
 */
package com.milavan.wireless.cdss.orm.impl;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.cdss.core.DownwardSync;
import com.milavan.wireless.cdss.core.enums.DataSyncMethod;
import com.milavan.wireless.cdss.core.facade.SyncFacade;
import com.milavan.wireless.cdss.core.facade.UpwardCallback;
import com.milavan.wireless.cdss.data.DataRowDO;
import com.milavan.wireless.cdss.data.UpwardRequestResponseDataRow;
import com.milavan.wireless.cdss.db.SchemaContext;
import com.milavan.wireless.cdss.db.config.SchemaConfigManager;
import com.milavan.wireless.cdss.db.data.SchemaConfigDO;
import com.milavan.wireless.cdss.orm.CDSSOrm;
import com.milavan.wireless.cdss.orm.SyncCallback;
import com.milavan.wireless.cdss.orm.assit.Checker;
import com.milavan.wireless.cdss.orm.assit.Querier;
import com.milavan.wireless.cdss.orm.assit.QueryBuilder;
import com.milavan.wireless.cdss.orm.assit.SQLBuilder;
import com.milavan.wireless.cdss.orm.assit.SQLStatement;
import com.milavan.wireless.cdss.orm.assit.Transaction;
import com.milavan.wireless.cdss.orm.assit.WhereBuilder;
import com.milavan.wireless.cdss.orm.db.TableManager;
import com.milavan.wireless.cdss.orm.model.EntityTable;
import com.milavan.wireless.cdss.orm.model.MapProperty;
import com.milavan.wireless.cdss.orm.util.ClassUtil;
import com.milavan.wireless.cdss.orm.util.DataUtil;
import com.milavan.wireless.cdss.orm.util.FieldUtil;
import com.milavan.wireless.cdss.utils.CDSSLogger;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Description: ORM
 *
 */
public class CascadeSQLiteImpl extends CDSSOrm {

    public static final String TAG = CascadeSQLiteImpl.class.getSimpleName();

    /**
     * Taken from the SchemaContext singleton when the instance is built; it maps a table name to
     * the sync config whose topic is used for every remote request.
     */
    private SchemaConfigManager schemaConfigManager = SchemaContext.getInstance().schemaConfigManager;


    /**
     * Private, so instances come only from newInstance.
     */
    private CascadeSQLiteImpl() {
    }

    /**
     * Each call returns a new object; synchronized only serializes the calls.
     */
    public static synchronized CDSSOrm newInstance() {
        return new CascadeSQLiteImpl();
    }

    /**
     * Saves one entity and its mapped relations in a single transaction and returns the insert
     * result, or -1 when the transaction yields null. An entity whose uuid field is null is not
     * written at all, because insertRecursive returns -1, so callers treat a result above 0 as
     * success. The reference taken here is released in finally even when the worker throws.
     */
    private long save(final Object entity) {
        acquireReference();
        try {
            Long result = Transaction.execute(mHelper.getWritableDatabase(), new Transaction.Worker<Long>() {
                public Long doTransaction(SQLiteDatabase db) throws Exception {
                    return checkTableAndSaveRecursive(entity, db);
                }
            });
            return result == null ? -1 : result;
        } finally {
            releaseReference();
        }
    }

    /**
     * Writes the entity locally, then syncs it. A non-empty uuid means a known record: its row and
     * mapped rows are deleted by uuid first, then rewritten and sent as MODIFY. An empty uuid is
     * sent as ADD, and handleSaveSync assigns a uuid first. With no schema config for the table
     * the method returns without saving and without calling the callback; exceptions are only
     * logged.
     */
    @Override
    public void saveAndSync(final Object object, final SyncCallback callback) {
        EntityTable table = TableManager.getTable(object);
        final SchemaConfigDO schemaConfigDO = schemaConfigManager.findConfigByTable(table.name);
        if (schemaConfigDO == null) {
            CDSSLogger.warn(TAG, "saveAndSync cant find config");
            return;
        }
        try {
            Object uuidObject = FieldUtil.getUUIDKeyObject(table.getUUIDProperty(),object);
            // A null uuid value becomes the empty string, so null and "" both take the ADD branch.
            String uuid = uuidObject == null ? "" : uuidObject.toString();
            if (!TextUtils.isEmpty(uuid)) {
                deleteByUUID(uuid,object);
                handleSaveSync(DataSyncMethod.MODIFY, object, uuid, table, schemaConfigDO, callback);
            } else {
                handleSaveSync(DataSyncMethod.ADD, object, uuid, table, schemaConfigDO, callback);
            }
        } catch (Exception e) {
            CDSSLogger.error(TAG, "saveAndSync exception", e);
        }
    }

    /**
     * Deletes the entity's rows by uuid and, when the delete result is above 0, sends a DELETE row
     * for it. Returns that delete result, or -1 when the config is missing, the uuid is empty or
     * an exception is thrown. With an empty uuid nothing is deleted and the callback is never
     * called.
     */
    @Override
    public int deleteAndSync(Object object, final SyncCallback callback) {
        EntityTable table = TableManager.getTable(object);
        final SchemaConfigDO schemaConfigDO = schemaConfigManager.findConfigByTable(table.name);
        if (schemaConfigDO == null) {
            CDSSLogger.warn(TAG, "deleteAndSync cant find config");
            return -1;
        }
        try {
            Object uuidObject = FieldUtil.getUUIDKeyObject(table.getUUIDProperty(),object);
            String uuid = uuidObject == null ? "" : uuidObject.toString();
            if (TextUtils.isEmpty(uuid)) {
                CDSSLogger.debug(TAG, "deleteAndSync not uuid");
            } else {
                int localId = deleteByUUID(uuid,object);
                if (localId > 0) {
                    // Serialized with fastjson after the local delete; the Java object is
                    // untouched by the delete, so the JSON still holds its field values.
                    final String json = JSONObject.toJSONString(object);
                    final String uuidString = uuid;

                    // The callback is registered before the request is sent, so it is in place
                    // before any response for this request is handled. It only forwards the remote
                    // result: a success passes the server uuid, a failure its error code and
                    // message.
                    DownwardSync.setUpwardCallback(new UpwardCallback() {
                        public void onCallback(UpwardRequestResponseDataRow vo) {
                            try {
                                CDSSLogger.debug(TAG, "deleteAndSyncremote sync result " +
                                        " uuid:{} ,result:{}", vo.uuid, vo.isSuccess);
                                if (callback != null) {
                                    if (vo.isSuccess) {
                                        callback.onSuccess(vo.uuid);
                                    } else {
                                        callback.onFail(vo.errorCode, vo.errorMsg);
                                    }
                                }
                            } catch (Exception e) {
                                CDSSLogger.error(TAG, "deleteAndSync", e);
                            }
                        }

                        public String getLocalId() {
                            return localId + "";
                        }

                        public String getUUid() {
                            return uuidString;
                        }

                        public String getTopic() {
                            return schemaConfigDO.getTopic();
                        }
                    });
                    // The request carries the JSON, the delete result as localId text, the DELETE
                    // method code and the uuid, and goes out under the config's topic with the
                    // current millisecond clock as text.
                    DataRowDO drdo = new DataRowDO();
                    drdo.data = json;
                    drdo.localId = localId + "";
                    drdo.method = DataSyncMethod.DELETE.getMethod();
                    drdo.uuid = uuid;
                    SyncFacade.request(schemaConfigDO.getTopic(), drdo, "" + System.currentTimeMillis());
                }
                return localId;
            }
        } catch (Exception e) {
            CDSSLogger.error(TAG, "saveAndSync exception", e);
        }
        return -1;
    }

    /**
     * Saves the entity and starts an upward sync with the given method. Only a save result above 0
     * leads to a request; otherwise the method returns quietly and the callback is never called.
     */
    private void handleSaveSync(final DataSyncMethod syncMethod, final Object obj, final String
            uuid, final EntityTable table, final SchemaConfigDO schemaConfigDO, final SyncCallback callback) {
        // ADD path: insertRecursive writes nothing without a uuid, so one is stored in the
        // entity's uuid field first, e.g. a clock value of 12345 gives "m12345". If that
        // assignment fails the save is abandoned.
        if (TextUtils.isEmpty(uuid)) {

            String uuidString = "m" + System.currentTimeMillis();
            try {
                FieldUtil.set(table.getUUIDProperty().field, obj, uuidString);
            } catch (Exception e) {
                CDSSLogger.error(TAG, "handleSaveSync exception", e);
                return;
            }
        }
        // save runs in its own transaction, so the local row is written before the request below
        // is sent.
        final long localId = save(obj);
        if (localId > 0) {
            // For ADD the JSON includes the uuid just generated, since it is serialized after the
            // field was set.
            final String json = JSONObject.toJSONString(obj);
            DownwardSync.setUpwardCallback(new UpwardCallback() {
                public void onCallback(UpwardRequestResponseDataRow vo) {
                    try {
                        // MODIFY only forwards the remote result; the local row already holds the
                        // data that was sent.
                        if (syncMethod == DataSyncMethod.MODIFY) {
                            CDSSLogger.debug(TAG, "Modify handleSaveSync remote sync result " +
                                    " uuid:{} ,result:{}", vo.uuid, vo.isSuccess);
                            if (callback != null) {
                                if (vo.isSuccess) {
                                    callback.onSuccess(vo.uuid);
                                } else {
                                    callback.onFail(vo.errorCode, vo.errorMsg);
                                }
                            }
                        }
                        // On ADD success the server uuid replaces the generated one in the entity,
                        // which is then saved again, so handleMapping also stamps the server uuid
                        // onto related objects before the caller hears of success. On failure the
                        // entity keeps the generated uuid.
                        if (syncMethod == DataSyncMethod.ADD) {
                            CDSSLogger.debug(TAG, "Add handleSaveSync remote sync result" +
                                    " {} ,result:{}", vo.uuid, vo.isSuccess);
                            if (vo.isSuccess) {
                                FieldUtil.set(table.getUUIDProperty().field, obj, vo.uuid);
                                save(obj);
                                if (callback != null) {
                                    callback.onSuccess(vo.uuid);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onFail(vo.errorCode, vo.errorMsg);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any exception from the re-save or from the callback is logged here and
                        // not passed to the callback.
                        CDSSLogger.error(TAG, "saveAndSync", e);
                    }
                }

                public String getLocalId() {
                    return localId + "";
                }

                public String getUUid() {
                    return uuid;
                }

                public String getTopic() {
                    return schemaConfigDO.getTopic();
                }
            });
            DataRowDO drdo = new DataRowDO();
            drdo.data = json;
            drdo.localId = localId + "";
            drdo.method = syncMethod.getMethod();
            // drdo.uuid is the uuid argument, which is empty on the ADD path; the generated uuid
            // reaches the server only inside the JSON.
            drdo.uuid = uuid;
            SyncFacade.request(schemaConfigDO.getTopic(), drdo, "" + System.currentTimeMillis());
        }

    }

    /**
     * Loads every row of the class's table with its mappings; returns an empty list when the table
     * has not been created.
     */
    public <T> ArrayList<T> query(final Class<T> cls) {
        return checkTableAndQuery(cls, new QueryBuilder<T>(cls));
    }

    /**
     * The entity class is read from the builder itself, so the builder must have been created for
     * a class.
     */
    public <T> ArrayList<T> query(final QueryBuilder<T> where) {
        return checkTableAndQuery(where.getQueryClass(), where);
    }

    /**
     * Numeric uuids are matched as their decimal text, e.g. 42 becomes "42".
     */
    public <T> T queryByUUID(final long uuid, final Class<T> cls) {
        return queryByUUID(String.valueOf(uuid), cls);
    }

    /**
     * Filters on the uuid column and returns the first match, or null when nothing was loaded: no
     * match, a missing table, or a query that failed before its first row.
     */
    public <T> T queryByUUID(final String uuid, final Class<T> cls) {
        EntityTable table = TableManager.getTable(cls);
        QueryBuilder qb = new QueryBuilder<T>(cls)
                .whereEquals(table.getUUIDProperty().column, String.valueOf(uuid));
        ArrayList<T> result = checkTableAndQuery(cls, qb);
        return !Checker.isEmpty(result) ? result.get(0) : null;
    }

    public <T> long queryCount(final Class<T> cls) {
        return queryCount(new QueryBuilder(cls));
    }

    /**
     * Returns 0 when the table has not been created and -1 when the count query throws, so -1
     * signals an error rather than an empty table.
     */
    public long queryCount(final QueryBuilder where) {
        acquireReference();
        try {
            if (!mTableManager.isSQLTableCreated(where.getTableName())) {
                return 0;
            }
            SQLiteDatabase db = mHelper.getReadableDatabase();
            return where.createStatementForCount().queryForLong(db);
        } catch (Exception e) {
            CDSSLogger.error(TAG, "queryCount exception:", e);
        } finally {
            releaseReference();
        }
        return -1;
    }

    /**
     * Deletes the row matched by uuid plus its mapped rows in one transaction, with a fresh
     * hasDeleted map per call. Returns the delete result, -1 when the table is missing, and -1 on
     * a null transaction result or a logged exception.
     */
    private int deleteByUUID(final String uuid, final Object entity) {
        acquireReference();
        try {
            Integer result = Transaction.execute(mHelper.getWritableDatabase(), new Transaction.Worker<Integer>() {
                public Integer doTransaction(SQLiteDatabase db) throws Exception {
                    HashMap<String, Integer> hasDeleted = new HashMap<String, Integer>();
                    return checkTableAndDeleteByUUid(entity, db, hasDeleted);
                }
            });
            return result == null ? -1 : result;
        } catch (Exception e) {
            CDSSLogger.error(TAG, "delete where exception:", e);
        } finally {
            releaseReference();
        }
        return -1;
    }

    /**
     * Works like deleteByUUID, but the row is matched by the statement from
     * SQLBuilder.buildDeleteSql instead of by uuid.
     */
    public int delete(final Object obj) {
        acquireReference();
        try {
            Integer result = Transaction.execute(mHelper.getWritableDatabase(), new Transaction.Worker<Integer>() {
                public Integer doTransaction(SQLiteDatabase db) throws Exception {
                    HashMap<String, Integer> hasDeleted = new HashMap<String, Integer>();
                    return checkTableAndDeleteRecursive(obj, db, hasDeleted);
                }
            });
            return result == null ? -1 : result;
        } catch (Exception e) {
            CDSSLogger.error(TAG, "delete where exception:", e);
        } finally {
            releaseReference();
        }
        return -1;
    }

    /**
     * Deletes all entities of a collection in one transaction and returns its size, or -1 for an
     * empty collection, a missing table or an exception.
     */
    public <T> int delete(final Collection<T> collection) {
        acquireReference();
        try {
            return deleteCollectionIfTableHasCreated(collection);
        } catch (Exception e) {
            CDSSLogger.error(TAG, "delete where exception:", e);
        } finally {
            releaseReference();
        }
        return -1;
    }

    /**
     * Loads the matching rows with only the key and uuid columns, then deletes them one by one so
     * mapped rows are removed too. The uuid column is needed because mappings are loaded only for
     * entities with a uuid; those loaded related objects are what let handleMapping find the
     * relations to clear. Returns the number of matched rows, or -1 when none match.
     */
    public int delete(final WhereBuilder where) {
        acquireReference();
        try {
            final EntityTable table = TableManager.getTable(where.getTableClass());
            QueryBuilder<?> qb = QueryBuilder.create(where.getTableClass())
                    .columns(new String[]{table.key.column, table.getUUIDProperty().column})
                    .where(where);
            return deleteCollectionIfTableHasCreated(query(qb));
        } catch (Exception e) {
            CDSSLogger.error(TAG, "delete where exception:", e);
        } finally {
            releaseReference();
        }
        return -1;
    }

    /**
     * Same approach for the whole table: key and uuid columns only, then a cascading delete per
     * row. Returns -1 for an empty table. The nested query and delete take their own references
     * inside the one held here.
     */
    public <T> int deleteAll(final Class<T> cls) {
        acquireReference();
        try {
            final EntityTable table = TableManager.getTable(cls);
            ArrayList<T> list = query(QueryBuilder.create(cls)
                    .columns(new String[]{table.key.column, table.getUUIDProperty().column}));
            return delete(list);
        } finally {
            releaseReference();
        }
    }

    /**
     * Runs the built statement, creates one entity per cursor row through ClassUtil and injects
     * that row's columns. Mappings are filled only after the cursor is fully read, using the same
     * readable database. A missing table yields an empty list; an exception is logged and the
     * entities created so far are returned.
     */
    private <T> ArrayList<T> checkTableAndQuery(final Class<T> cls, final QueryBuilder where) {
        acquireReference();
        final ArrayList<T> list = new ArrayList<T>();
        try {
            final EntityTable table = TableManager.getTable(cls, false);
            if (mTableManager.isSQLTableCreated(table.name)) {
                final HashMap<String, T> hasCreated = new HashMap<String, T>();
                final HashMap<String, List<Object>> waitToCreate = new HashMap<String, List<Object>>();

                SQLiteDatabase db = mHelper.getReadableDatabase();
                Querier.doQuery(db, where.createStatement(), new Querier.CursorParser() {
                    public void parseEachCursor(SQLiteDatabase db, Cursor cursor) throws Exception {
                        T entity = ClassUtil.newInstance(cls);
                        DataUtil.injectDataToObject(cursor, entity, table);
                        list.add(entity);
                        hasCreated.put(table.name + FieldUtil.get(table.key.field, entity), entity);
                    }
                });

                for (T entity : list) {
                    queryForMappingRecursive(entity, db);
                }
            }
        } catch (Exception e) {
            CDSSLogger.error(TAG, "checkTableAndQuery exception", e);
        } finally {
            releaseReference();
        }
        return list;
    }

    /**
     * Fills each to-one and to-many field of the entity from its related table. Nothing is loaded
     * when the entity has no uuid or the table has no mappings. Related entities are only injected
     * from their rows and their own mappings are not loaded, so the depth is one level.
     */
    private void queryForMappingRecursive(Object entity, SQLiteDatabase db) throws IllegalAccessException, InstantiationException {
        EntityTable table = TableManager.getTable(entity);
        Object uuidObject = FieldUtil.getUUIDKeyObject(table.getUUIDProperty(), entity);

        if (uuidObject != null && table.mappingList != null) {
            for (MapProperty mapProperty : table.mappingList) {
                if (mapProperty.isToOne()) {
                    queryMapToOne(table, uuidObject, entity, mapProperty.field, db);
                } else if (mapProperty.isToMany()) {
                    queryMapToMany(table, uuidObject, entity, mapProperty.field, db);
                }
            }
        }
    }

    /**
     * The element type comes from the collection's generic parameter or the array's component
     * type; any other field type throws. The field is replaced only when at least one related row
     * is found, so an empty result leaves its current value in place. A missing related table is
     * skipped without error.
     */
    private void queryMapToMany(EntityTable table, Object idKey, Object entity, Field field, SQLiteDatabase db) throws IllegalAccessException, InstantiationException {
        final Class<?> componentType;
        if (Collection.class.isAssignableFrom(field.getType())) {
            componentType = FieldUtil.getGenericType(field);
        } else if (field.getType().isArray()) {
            componentType = FieldUtil.getComponentType(field);
        } else {
            throw new RuntimeException("OneToMany and ManyToMany Relation, you must use collection or array object");
        }
        final EntityTable relationTable = TableManager.getTable(componentType);
        if (mTableManager.isSQLTableCreated(relationTable.name)) {
            SQLStatement statement = SQLBuilder.buildQueryRelationSql(table, relationTable, idKey);
            final ArrayList<Object> relatedEntities = new ArrayList<Object>();
            Querier.doQuery(db, statement, new Querier.CursorParser() {
                public void parseEachCursor(SQLiteDatabase db, Cursor cursor) throws Exception {
                    Object relatedEntity = ClassUtil.newInstance(componentType);
                    DataUtil.injectDataToObject(cursor, relatedEntity, relationTable);
                    relatedEntities.add(relatedEntity);
                }
            });
            if (!Checker.isEmpty(relatedEntities)) {
                if (Collection.class.isAssignableFrom(field.getType())) {
                    // A new collection of the kind the field declares is created and filled, so
                    // the field does not hold the list used for reading.
                    Collection tempCollection = (Collection) ClassUtil.newCollectionForField(field);
                    tempCollection.addAll(relatedEntities);
                    FieldUtil.set(field, entity, tempCollection);
                } else if (field.getType().isArray()) {
                    // The array from ClassUtil.newArray is sized to the row count, so toArray
                    // fills it in place; three rows give an array of length 3.
                    FieldUtil.set(field, entity, relatedEntities.toArray((Object[]) ClassUtil.newArray(componentType, relatedEntities.size())));
                } else {
                    throw new RuntimeException("OneToMany and ManyToMany Relation, you must use collection or array object");
                }
            }
        }
    }

    /**
     * Loads at most one related entity through queryOneEntity; a null result or a missing related
     * table leaves the field untouched.
     */
    private void queryMapToOne(EntityTable ownerTable, Object idKey, Object entity, Field field, SQLiteDatabase db) throws IllegalAccessException, InstantiationException {
        EntityTable relationTable = TableManager.getTable(field.getType());
        if (mTableManager.isSQLTableCreated(relationTable.name)) {
            SQLStatement statement = SQLBuilder.buildQueryRelationSql(ownerTable, relationTable, idKey);
            Object result = statement.queryOneEntity(db, relationTable.claxx);
            if (result != null) {
                FieldUtil.set(field, entity, result);
            }
        }
    }

    /**
     * Matches the row by uuid via buildDeleteSqlWhereUUid; returns -1 without touching the
     * database when the table has not been created.
     */
    private int checkTableAndDeleteByUUid(Object entity, SQLiteDatabase db, final HashMap<String, Integer> hasDeleted) throws Exception {
        final EntityTable table = TableManager.getTable(entity);

        if (mTableManager.isSQLTableCreated(table.name)) {

            SQLStatement statement = SQLBuilder.buildDeleteSqlWhereUUid(entity);
            return deleteRecursive(statement, entity, db, hasDeleted);
        } else {
            return -1;
        }
    }

    /**
     * Matches the row via buildDeleteSql, with the same -1 result for a missing table.
     */
    private int checkTableAndDeleteRecursive(Object entity, SQLiteDatabase db, final HashMap<String, Integer> hasDeleted) throws Exception {
        final EntityTable table = TableManager.getTable(entity);
        if (mTableManager.isSQLTableCreated(table.name)) {
            SQLStatement statement = SQLBuilder.buildDeleteSql(entity);
            return deleteRecursive(statement, entity, db, hasDeleted);
        } else {
            return -1;
        }
    }

    /**
     * Deletes one row and then its mapped rows, guarded by hasDeleted so each table-and-uuid pair
     * is handled once per transaction. The key is the table name joined with the uuid text, e.g.
     * table "order" with uuid "m12" gives "orderm12", and a null uuid gives "ordernull". A
     * repeated pair returns -1 without running the statement.
     */
    private int deleteRecursive(SQLStatement statement, Object entity, SQLiteDatabase db, final HashMap<String, Integer> hasDeleted) throws Exception {
        EntityTable table = TableManager.getTable(entity);
        Object uuidValue = FieldUtil.get(table.getUUIDProperty().field, entity);

        int result;
        if (hasDeleted.get(table.name + uuidValue) != null) {
            result = -1;
        } else {
            result = statement.execDelete(db);
            hasDeleted.put(table.name + uuidValue, 1);
            // Runs after the owner row is deleted, inside the same transaction, with the owner's
            // uuid as the key for the mapping deletes.
            handleMapping(uuidValue, entity, db, false);
        }
        return result;
    }

    /**
     * Walks the table's mapping properties for a save (isSaveOp true) or a delete. Each related
     * object first gets the owner's key in its uuid field and the owner's user id in its user id
     * field, then handleMapToOne or handleMapToMany writes or clears the related table using
     * idValue. A null to-one object or null collection is skipped without stopping the loop; a
     * to-many field that is neither collection nor array throws out to the enclosing
     * Transaction.execute.
     */
    private void handleMapping(Object idValue, Object entity, SQLiteDatabase db, boolean isSaveOp) throws Exception {
        final EntityTable table = TableManager.getTable(entity);
        Object uuidValue = FieldUtil.get(table.getUUIDProperty().field, entity);
        Object ownerKey = FieldUtil.get(table.key.field, entity);

        // related rows are linked by uuid, falling back to the primary key when no uuid is set
        if (uuidValue == null) {
            CDSSLogger.warn(TAG, "save handleMapping uuidValue is null and set " +
                    "uuidValue = idValue");
        } else {
            ownerKey = uuidValue;
        }

        // Read once and copied onto every related object below, so related rows carry the same
        // user id as the owner.
        Object currentUserKey = FieldUtil.get(table.getUserIdProperty().field, entity);

        if (table.mappingList != null) {
            for (MapProperty mapProperty : table.mappingList) {
                if (mapProperty.isToOne()) {
                    final Object toOne = FieldUtil.get(mapProperty.field, entity);
                    // a missing related object is skipped and the later mappings still run
                    if (toOne == null) continue;
                    final EntityTable toEntity = TableManager.getTable(mapProperty.field.getType());
                    
                    // Overwrites whatever uuid the related object held with the owner's key.
                    FieldUtil.set(toEntity.getUUIDProperty().field, toOne, ownerKey);
                    FieldUtil.set(toEntity.getUserIdProperty().field, toOne, currentUserKey);
                    handleMapToOne(table, toEntity, idValue, toOne, db, isSaveOp);
                } else if (mapProperty.isToMany()) {
                    final EntityTable toEntity;
                    final Object coll = FieldUtil.get(mapProperty.field, entity);
                    if (coll != null) {
                        if (ClassUtil.isCollection(mapProperty.field.getType())) {
                            toEntity = TableManager.getTable(FieldUtil.getGenericType(mapProperty.field));
                            // Every element is stamped before any is written, so a failing set
                            // leaves none of this property's rows written.
                            for (Object value : (Collection) coll) {
                                FieldUtil.set(toEntity.getUUIDProperty().field, value, ownerKey);
                                FieldUtil.set(toEntity.getUserIdProperty().field, value, currentUserKey);
                            }
                            handleMapToMany(table, toEntity, idValue, (Collection) coll, db, isSaveOp);
                        } else if (ClassUtil.isArray(mapProperty.field.getType())) {
                            toEntity = TableManager.getTable(FieldUtil.getComponentType(mapProperty.field));
                            Collection collection = null;
                            if (coll != null) {
                                // Arrays are wrapped with Arrays.asList, a fixed-size view over
                                // the same array, so handleMapToMany treats both kinds alike.
                                collection = Arrays.asList((Object[]) coll);
                            }
                            handleMapToMany(table, toEntity, idValue, collection, db, isSaveOp);
                        } else {
                            throw new RuntimeException("OneToMany and ManyToMany Relation, you must use collection or array object");
                        }
                    } else {
                        // A null collection is skipped just like a null to-one object, and later
                        // mapping properties of this entity are still processed.
                        continue;
                    }
                }
            }
        }
    }

    /**
     * On save the related object is written with the statement from buildReplaceSql; on delete a
     * mapping delete built from the related table name, the owner's key and the owner table clears
     * its rows. A null object does nothing.
     */
    private void handleMapToOne(EntityTable ownerTable, EntityTable relationTable, Object
            idKey, Object relationEntity, SQLiteDatabase db, boolean isSaveOp) throws Exception {
        if (relationEntity != null) {
            if (isSaveOp) {
                SQLBuilder.buildReplaceSql(relationEntity).execInsert(db, relationEntity);
            } else {
                SQLBuilder.buildMappingDeleteSql(relationTable.name, idKey, ownerTable).execDelete(db);
            }
        }
    }

    /**
     * On delete a single statement clears the related rows for the owner's key, whatever the
     * collection holds. On save each element is written with its own statement from
     * buildReplaceSql, and an empty collection is only logged.
     */
    private void handleMapToMany(EntityTable ownerTable, EntityTable relationTable, Object
            idKey, Collection relationCollection, SQLiteDatabase db, boolean isSaveOp) throws Exception {
        if (isSaveOp) {
            if (!Checker.isEmpty(relationCollection)) {
                for (Object entity : relationCollection) {
                    SQLBuilder.buildReplaceSql(entity).execInsert(db, entity);
                }
            } else {
                CDSSLogger.warn(TAG, "handleMapToMany coll is empty");
            }
        } else {
            SQLBuilder.buildMappingDeleteSql(relationTable.name, idKey, ownerTable).execDelete(db);
        }
    }

    /**
     * The first element decides the table and builds the delete statement; later elements only
     * rebind its arguments through getDeleteStatementArgs, so all elements are expected to map to
     * that same table. The iterator is started outside the transaction and drained inside it. The
     * result is the collection size, not a count of deleted rows: three elements give 3 even when
     * one was skipped by hasDeleted.
     */
    private <T> int deleteCollectionIfTableHasCreated(final Collection<T> collection) {
        if (!Checker.isEmpty(collection)) {
            final Iterator<T> iterator = collection.iterator();
            final T entity = iterator.next();
            EntityTable table = TableManager.getTable(entity);
            if (mTableManager.isSQLTableCreated(table.name)) {
                Integer result = Transaction.execute(mHelper.getWritableDatabase(), new Transaction.Worker<Integer>() {
                    public Integer doTransaction(SQLiteDatabase db) throws Exception {
                        HashMap<String, Integer> hasDeleted = new HashMap<String, Integer>();
                        SQLStatement statement = SQLBuilder.buildDeleteSql(entity);
                        deleteRecursive(statement, entity, db, hasDeleted);
                        while (iterator.hasNext()) {
                            T next = iterator.next();
                            statement.bindArgs = SQLBuilder.getDeleteStatementArgs(next);
                            deleteRecursive(statement, next, db, hasDeleted);
                        }
                        return collection.size();
                    }
                });
                return result == null ? -1 : result;
            }
        }
        return -1;
    }

    /**
     * Same reuse pattern as the collection delete: the first entity builds the statement and later
     * ones rebind arguments from buildInsertSqlArgsOnly. Returns the collection size, or -1 for an
     * empty collection or a null transaction result.
     */
    private <T> int saveCollection(final Collection<T> collection) {
        if (!Checker.isEmpty(collection)) {
            Integer result = Transaction.execute(mHelper.getWritableDatabase(), new Transaction.Worker<Integer>() {
                public Integer doTransaction(SQLiteDatabase db) throws Exception {
                    HashMap<String, Integer> hasInsert = new HashMap<String, Integer>();
                    Iterator<T> iterator = collection.iterator();
                    Object entity = iterator.next();
                    SQLStatement statement = SQLBuilder.buildReplaceSql(entity);
                    insertRecursive(statement, entity, db);
                    while (iterator.hasNext()) {
                        entity = iterator.next();
                        statement.bindArgs = SQLBuilder.buildInsertSqlArgsOnly(entity);
                        insertRecursive(statement, entity, db);
                    }
                    return collection.size();
                }
            });
            return result == null ? -1 : result;
        }
        return -1;
    }

    /**
     * Builds the write statement from the entity and hands it to insertRecursive, which makes the
     * uuid check.
     */
    private long checkTableAndSaveRecursive(Object entity, SQLiteDatabase db) throws Exception {
        SQLStatement statement = SQLBuilder.buildReplaceSql(entity);
        return insertRecursive(statement, entity, db);
    }

    /**
     * Writes the row and then its mapped rows, but only when the uuid field is set; a null uuid
     * returns -1 with nothing written, which is why handleSaveSync assigns one first. The uuid is
     * passed to handleMapping as idValue for the related writes.
     */
    private long insertRecursive(SQLStatement statement, Object entity, SQLiteDatabase db) throws
            Exception {
        EntityTable table = TableManager.getTable(entity);
        long result;
        Object uuidObject = FieldUtil.get(table.getUUIDProperty().field, entity);

        if (uuidObject == null) {
            result = -1;
        } else {
            result = statement.execInsert(db, entity);
            handleMapping(uuidObject, entity, db, true);
        }
        return result;
    }
}

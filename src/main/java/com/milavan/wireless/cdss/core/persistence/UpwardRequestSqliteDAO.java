/*
 * Stores a user's upload requests in the SQLite table user_data_upload_snapshot, and reads,
 * re-statuses and deletes them. One lazily created instance owns a single open helper. Each public
 * method opens a writable database from it and closes the helper in its finally block, so no
 * connection is held between calls. A save runs as one transaction over the whole batch, while
 * query, status update and delete each run a single statement. The three filter-driven methods
 * share buildWhereClause, which turns the optional fields of an UpwardRequestOption into a
 * parameterised condition that is always scoped to one user_id.
 */
package com.milavan.wireless.cdss.core.persistence;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.core.enums.DataSyncMethod;
import com.milavan.wireless.cdss.core.enums.UpwardRequestStatus;
import com.milavan.wireless.cdss.data.UpwardRequestDO;
import com.milavan.wireless.cdss.data.UpwardRequestOption;
import com.milavan.wireless.cdss.utils.CDSSLogger;
import com.milavan.wireless.cdss.utils.LOG;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpwardRequestSqliteDAO implements UpwardRequestDAO {
    /**
     * Holds the instance that getInstance hands out; the private constructor leaves that method as
     * the way to obtain one.
     */
    private static UpwardRequestDAO instance = null;
    /**
     * Reads CDSSContext.appContext when the instance is constructed, so the context in place at
     * the first getInstance call is the one used.
     */
    private DoradoSQLiteOpenHelper doradoSQLiteOpenHelper = new DoradoSQLiteOpenHelper(CDSSContext.appContext);


    public static UpwardRequestDAO getInstance() {
        // Double-checked: the outer test skips the lock once the instance exists, and the inner
        // test stops two threads that both saw null from each building one.
        if (instance == null) {
            synchronized (UpwardRequestSqliteDAO.class) {
                if (instance == null) {
                    instance = new UpwardRequestSqliteDAO();
                }
            }
        }
        return instance;
    }

    private UpwardRequestSqliteDAO() {
    }

    /**
     * A row is written only when topic, userId and data are all non-empty; the other fields are
     * not checked here.
     */
    private boolean checkUpwardRequestDO(UpwardRequestDO upwardRequestDO){
        if(upwardRequestDO == null || TextUtils.isEmpty(upwardRequestDO.topic) || TextUtils.isEmpty(upwardRequestDO.userId)
                || TextUtils.isEmpty(upwardRequestDO.data)){
            return false;
        }else {
            return true;
        }
    }

    /**
     * Maps each stored object to the id callers use for it. Invalid entries and rows whose insert
     * fails are left out of the map, but the rest of the batch is still committed. A null or empty
     * list returns an empty map without opening the database.
     */
    @Override
    public Map<UpwardRequestDO,String> saveUpwardRequest(List<UpwardRequestDO> upwardRequestDOList) {
        Map<UpwardRequestDO,String> upwardRequestDOMap = new HashMap<UpwardRequestDO, String>();
        if(upwardRequestDOList != null && !upwardRequestDOList.isEmpty()){
            // One timestamp serves the whole batch, so every row in it gets identical gmt_create
            // and gmt_modified values.
            long nowTime = System.currentTimeMillis();
            SQLiteDatabase db = null;
            try {
                db = doradoSQLiteOpenHelper.getWritableDatabase();
                if (db != null) {
                    // Unless setTransactionSuccessful is reached, the endTransaction in finally
                    // rolls every insert back.
                    db.beginTransaction();
                    for(UpwardRequestDO upwardRequestDO : upwardRequestDOList){
                        if(!checkUpwardRequestDO(upwardRequestDO)){
                            continue;
                        }
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("gmt_create", nowTime);
                        contentValues.put("gmt_modified", nowTime);
                        contentValues.put("user_id", upwardRequestDO.userId);
                        contentValues.put("topic", upwardRequestDO.topic);
                        contentValues.put("uuid", upwardRequestDO.uuid);
                        contentValues.put("local_id", upwardRequestDO.localId);
                        contentValues.put("data", upwardRequestDO.data);
                        contentValues.put("method", upwardRequestDO.method);
                        contentValues.put("status", upwardRequestDO.status);
                        // SQLiteDatabase.insert reports a failure by returning -1 instead of
                        // throwing.
                        long id = db.insert("user_data_upload_snapshot", "", contentValues);
                        if(id == -1L){
                            CDSSLogger.warn("UPWARD","UpwardRequestSqliteDAO.saveUpwardRequest, insert fail, upwardRequestDO={}", upwardRequestDO);
                        }else{
                            // A caller-supplied localId is reported in place of the row id. For
                            // example, row 42 with localId "abc" maps to "abc", and with no
                            // localId it maps to "42", which is stored as its local_id so the
                            // server's answer and a resend find the row by it.
                            String dbId = "" + id;
                            if(!TextUtils.isEmpty(upwardRequestDO.localId)){
                                dbId = upwardRequestDO.localId;
                            } else {
                                ContentValues localId = new ContentValues();
                                localId.put("local_id", dbId);
                                db.update("user_data_upload_snapshot", localId, "id=?", new String[]{dbId});
                                // Also writes the generated id back onto the caller's object, so
                                // the map key carries the same localId as its row.
                                upwardRequestDO.localId = dbId;
                            }
                            upwardRequestDOMap.put(upwardRequestDO,dbId);
                        }
                    }
                    db.setTransactionSuccessful();
                } else {
                    LOG.w("UpwardRequestSqliteDAO.saveUpwardRequest db=null, upwardRequestDOList=" + upwardRequestDOList);
                }
            } catch (Throwable e) {
                CDSSLogger.error("UPWARD","pwardRequestSqliteDAO.saveUpwardRequest fail, upwardRequestDOList=", e);
                // the batch is rolled back, so none of its rows is reported as saved
                upwardRequestDOMap.clear();
                return upwardRequestDOMap;
            } finally {
                if (db != null) {
                    try {
                        // Commits if setTransactionSuccessful ran and rolls back otherwise; errors
                        // here are swallowed so the helper still gets closed.
                        db.endTransaction();
                    } catch (Throwable e) {}
                }
                // Runs on the early return too, so the next call reopens the database.
                doradoSQLiteOpenHelper.close();
            }
        }
        return upwardRequestDOMap;
    }

    /**
     * Returns at most 10000 matching rows in ascending id order. Without a userId it returns an
     * empty list and never touches the database. If an error occurs, the rows read before it are
     * still returned.
     */
    @Override
    public List<UpwardRequestDO> queryUpwardRequestList(UpwardRequestOption upwardRequestOption) {
        List<UpwardRequestDO> upwardRequestDOList = new ArrayList<UpwardRequestDO>();
        if(upwardRequestOption == null || TextUtils.isEmpty(upwardRequestOption.userId)){
            return upwardRequestDOList;
        }
        Cursor cur = null;
        try {
            // A writable handle is taken here even though the query only reads.
            SQLiteDatabase db = doradoSQLiteOpenHelper.getWritableDatabase();
            WhereClauseHolder queryWhereClauseHolder = buildWhereClause(upwardRequestOption);
            cur = db.query("user_data_upload_snapshot", null, queryWhereClauseHolder.whereClause, queryWhereClauseHolder.whereArgs, null, null,
                    "id" + " asc ", " 10000");
            while (cur != null && cur.moveToNext()) {
                UpwardRequestDO upwardRequestDO = buildUpwardRequestDO(cur);
                // Null means the row could not be mapped; it is skipped rather than failing the
                // whole query.
                if (upwardRequestDO != null) {
                    upwardRequestDOList.add(upwardRequestDO);
                }
            }
        } catch (Throwable e) {
            CDSSLogger.error("UPWARD","UpwardRequestSqliteDAO.queryUpwardRequestList fail", e);
        } finally {
            if (cur != null) {
                try {
                    cur.close();
                } catch (Throwable e) {}
            }
            doradoSQLiteOpenHelper.close();
        }

        return upwardRequestDOList;
    }

    /**
     * Copies every column of the cursor's current row into a new object; any exception while
     * reading is logged and turns into null.
     */
    private UpwardRequestDO buildUpwardRequestDO(Cursor cur) {
        UpwardRequestDO upwardRequestDO = new UpwardRequestDO();
        try {
            upwardRequestDO.id = cur.getLong((cur.getColumnIndex("id")));
            upwardRequestDO.gmtCreate = cur.getLong((cur.getColumnIndex("gmt_create")));
            upwardRequestDO.gmtModified = cur.getLong((cur.getColumnIndex("gmt_modified")));
            upwardRequestDO.userId = cur.getString(cur.getColumnIndex("user_id"));
            upwardRequestDO.localId = cur.getString(cur.getColumnIndex("local_id"));
            upwardRequestDO.topic = cur.getString(cur.getColumnIndex("topic"));
            upwardRequestDO.uuid = cur.getString(cur.getColumnIndex("uuid"));
            upwardRequestDO.data = cur.getString(cur.getColumnIndex("data"));
            upwardRequestDO.method = cur.getInt(cur.getColumnIndex("method"));
            upwardRequestDO.status = cur.getInt(cur.getColumnIndex("status"));
            return upwardRequestDO;
        } catch (Exception e) {
            CDSSLogger.error("UPWARD","UpwardRequestSqliteDAO.buildUpwardRequestDO fail", e);
            return null;
        }
    }


    /**
     * Sets status to statusUpdate and refreshes gmt_modified on the rows buildWhereClause matches.
     * It needs userId, topic and a statusUpdate known to UpwardRequestStatus, and otherwise
     * returns silently. The filter uses option.status, the current value: with status set to a
     * known S and statusUpdate set to T, only that user's rows under that topic that are now at S
     * move to T.
     */
    @Override
    public void updateUpwardRequestStatus(UpwardRequestOption upwardRequestOption) {
        CDSSLogger.debug("UPWARD","UpwardRequestSqliteDAO.updateUpwardRequestStatus upwardRequestOption= {}", upwardRequestOption);
        if(upwardRequestOption == null ||
                TextUtils.isEmpty(upwardRequestOption.userId)
                || TextUtils.isEmpty(upwardRequestOption.topic) || UpwardRequestStatus.get(upwardRequestOption.statusUpdate) == null){
            return ;
        }
        try {
            SQLiteDatabase db = doradoSQLiteOpenHelper.getWritableDatabase();
            if (db != null) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("gmt_modified", System.currentTimeMillis());
                contentValues.put("status", upwardRequestOption.statusUpdate);
                WhereClauseHolder queryWhereClauseHolder = buildWhereClause(upwardRequestOption);
                db.update("user_data_upload_snapshot", contentValues, queryWhereClauseHolder.whereClause, queryWhereClauseHolder.whereArgs);
            }else{
                CDSSLogger.warn("UPWARD","UpwardRequestSqliteDAO.updateUpwardRequestStatus db =nul");
            }
        } catch (Throwable e) {
            CDSSLogger.error("UPWARD","UpwardRequestSqliteDAO.updateUpwardRequestStatus fail", e);
        } finally {
            doradoSQLiteOpenHelper.close();
        }
    }

    /**
     * Pairs a WHERE clause with its bound arguments; the i-th question mark in whereClause takes
     * whereArgs[i].
     */
    class WhereClauseHolder {
        String whereClause;
        String[] whereArgs;
    }

    /**
     * Builds the clause and the argument list in two passes that test the same conditions in the
     * same order. A new filter must go into both passes at matching positions, or arguments bind
     * to the wrong placeholders. user_id is always the first condition. For example, userId u,
     * topic t, id -1, id list [5, 7], no known method or status and gmtCreateBefore 0 give
     * user_id= ? and topic= ? and id in (?,?) with args u, t, 5, 7.
     */
    private WhereClauseHolder buildWhereClause(UpwardRequestOption option) {
        WhereClauseHolder whereClauseHolder = new WhereClauseHolder();
        StringBuilder whereClause = new StringBuilder();
        whereClause.append("user_id").append("= ? ");
        if (!TextUtils.isEmpty(option.localId)) {
            whereClause.append(" and ").append("local_id").append("= ? ");
        }

        if (!TextUtils.isEmpty(option.topic)) {
            whereClause.append(" and ").append("topic").append("= ? ");
        }
        if (!TextUtils.isEmpty(option.uuid)) {
            whereClause.append(" and ").append("uuid").append("= ? ");
        }
        // A negative id turns this filter off. Zero and above match exactly, joined by and with
        // the id list below if both are given.
        if(option.id >= 0){
            whereClause.append(" and ").append("id").append("= ? ");
        }
        // getIdList must return a non-null list, since isEmpty is called on it without a check.
        if(!option.getIdList().isEmpty()){
            // one placeholder per id in the list
            whereClause.append(" and ").append("id").append(" in (");
            boolean first = true;
            for(Long id : option.getIdList()){
                whereClause.append(first ? "?" : ",?");
                first = false;
            }
            whereClause.append(") ");
        }

        // method and status filter only when their enum lookup recognises the value, so an
        // unrecognised number means no filter rather than matching nothing.
        if(DataSyncMethod.get(option.method) != null){
            whereClause.append(" and ").append("method").append("= ? ");
        }
        if(UpwardRequestStatus.get(option.status) != null){
            whereClause.append(" and ").append("status").append("= ? ");
        }
        // A gmtCreateBefore of zero or less turns this off. Otherwise it keeps rows created
        // strictly earlier than that time, in the same milliseconds that saveUpwardRequest stores.
        if(option.gmtCreateBefore > 0){
            whereClause.append(" and ").append("gmt_create").append("< ? ");
        }
        whereClauseHolder.whereClause = whereClause.toString();


        List<String> whereArgs = new ArrayList<String>();
        whereArgs.add(option.userId);
        if (!TextUtils.isEmpty(option.localId)) {
            whereArgs.add(option.localId);
        }

        if (!TextUtils.isEmpty(option.topic)) {
            whereArgs.add(option.topic);
        }
        if (!TextUtils.isEmpty(option.uuid)) {
            whereArgs.add(option.uuid);
        }
        if(option.id >= 0){
            whereArgs.add(String.valueOf(option.id));
        }
        if(!option.getIdList().isEmpty()){
            for(Long id : option.getIdList()){
                whereArgs.add(String.valueOf(id));
            }
        }

        if(DataSyncMethod.get(option.method) != null){
            whereArgs.add(String.valueOf(option.method));
        }

        if(UpwardRequestStatus.get(option.status) != null){
            whereArgs.add(String.valueOf(option.status));
        }
        if(option.gmtCreateBefore > 0){
            whereArgs.add(String.valueOf(option.gmtCreateBefore));
        }
        whereClauseHolder.whereArgs = whereArgs.toArray(new String[whereArgs.size()]);


        return whereClauseHolder;
    }

    /**
     * Deletes the user's rows that match the option. Only userId is required, so an option with
     * every other filter off deletes all of that user's rows. Errors are logged, not thrown.
     */
    @Override
    public void deleteUpwardRequest(UpwardRequestOption option) {
        CDSSLogger.debug("UPWARD","clean Before OneDay UpwardRequest data option: {}", option);
        if(option == null || TextUtils.isEmpty(option.userId)){
            CDSSLogger.warn("UPWARD","upwardRequestOption is null or userId is null!");
            return ;
        }

        try {
            SQLiteDatabase db = doradoSQLiteOpenHelper.getWritableDatabase();
            if (db != null) {
                WhereClauseHolder deleteWhereClauseHolder = buildWhereClause(option);
                db.delete("user_data_upload_snapshot", deleteWhereClauseHolder.whereClause, deleteWhereClauseHolder.whereArgs);
            }else{
                CDSSLogger.warn("UPWARD","UpwardRequestSqliteDAO.deleteUpwardRequest db=null, upwardRequestOption={}", option);
            }
        } catch (Throwable e) {
            CDSSLogger.error("UPWARD", "deleteUpwardRequest", e);
        } finally {
            doradoSQLiteOpenHelper.close();
        }
    }

}

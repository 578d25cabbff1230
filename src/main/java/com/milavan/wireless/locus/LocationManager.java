/*
 * Process-wide store for location track records, kept in a LiteOrm database named "track". Callers
 * get the lazily created singleton, insert LocationRecord rows as fixes arrive, read them back
 * with loadAll and delete given rows. Each successful SimpleLocation is also kept in memory and,
 * while Locus.localTestOpen is set, copied into a LocationLocalRecord table that can be queried by
 * user and time range. For either table, when the row count is above 100000 a delete is started on
 * a new thread.
 */
package com.milavan.wireless.locus;

import android.content.Context;

import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.locus.model.LocationLocalRecord;
import com.milavan.wireless.locus.model.LocationRecord;
import com.milavan.wireless.locus.model.SimpleLocation;
import com.milavan.wireless.locus.util.LogUtil;
import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * LocationManager
 * 用于cdss和liteOrm的数据交互
 */

public class LocationManager {
    private static final String TAG = "LocationManager";

    private static final String DB_NAME = "track";
    // 单例
    private static volatile LocationManager mStorage;
    private LiteOrm liteOrm;
    //最近一次成功定位的数据（仅内存用）
    private SimpleLocation latestSuccessLocation;

    /**
     * Double-checked locking on the volatile field creates a single instance; the context is used
     * only on the first call.
     */
    public static LocationManager getInstance(Context context) {
        if (mStorage == null) {
            synchronized (LocationManager.class) {
                if (mStorage == null) {
                    mStorage = new LocationManager(context);
                }
            }
        }
        return mStorage;
    }

    private LocationManager(Context context) {
        init(context);
    }

    /**
     * The handle from LiteOrm.a is shared by every method below. The local table check runs only
     * here, once per process, and sees Locus.localTestOpen as it stands at the first getInstance.
     */
    private void init(Context context) {
        LogUtil.d(TAG, "初始化数据库连接 : " + DB_NAME);
        liteOrm = LiteOrm.a(context, DB_NAME);
        queryCountIfLocalTestOpen();
    }

    public SimpleLocation getLatestLocation() {
        return latestSuccessLocation;
    }

    /**
     * 保存一个轨迹到数据库
     */
    public void insertLocationRecord(SimpleLocation location, LocationRecord locationRecord) {
        // location must be non-null. The record is stored whether or not the fix succeeded, but
        // only while CDSSContext.userId is set; otherwise it is dropped with an error log.
        if (location.isSuccess()) {
            latestSuccessLocation = location;   //只更新成功的location
            insertIfLocalTestOpen(location);
        }
        if (CDSSContext.userId != null) {
            LogUtil.d(TAG, "轨迹 db insert id: " + liteOrm.insert(locationRecord) + "  ,user:" + CDSSContext.userId + "  ,record:" + locationRecord);
        } else {
            LogUtil.e(TAG, "轨迹 db insert error :  no user id");
        }
    }

    /**
     * 从数据库删除给定的轨迹
     */
    public void deleteLocationRecord(List<LocationRecord> locationRecordList) {
        // Logs the delete count the ORM reports next to the list size.
        LogUtil.d(TAG, "轨迹 db delete count : " + liteOrm.delete(locationRecordList) + "  ,list size:" + locationRecordList.size());
    }

    /**
     * 返回数据库所有
     */
    public List<LocationRecord> loadAll() {
        // Returns rows for every user, with no userId filter.
        return liteOrm.query(LocationRecord.class);
    }

    public void close() {
        liteOrm.close();
    }

    /**
     * The negated "<=" tests also reject NaN, since any comparison with NaN is false. Example: lat
     * 45 and lon 190 fail; lat -90 and lon 180 pass.
     */
    public static boolean isLocationOK(LocationRecord lr) {
        if (lr == null || lr.getLon() == null || lr.getLat() == null) {
            return false;
        }
        if (!(Math.abs(lr.getLat()) <= 90) || !(Math.abs(lr.getLon()) <= 180)) {
            return false;
        }
        return true;
    }

    /**
     * Called from Locus.startTrack. The count is read on the caller's thread and only the delete
     * moves to a new thread. Example: 120000 rows exceed 100000, so rows whose "time" lies in the
     * range 0 to 70000 are deleted.
     */
    void tryDeleteLocationIfTooMuch() {
        long count = liteOrm.queryCount(LocationRecord.class);
        final long COUNT_MAX = 100000;
        final long COUNT_REMOVE_TIME_OFFSET = 50000;
        final long deleteUntil = count - COUNT_REMOVE_TIME_OFFSET;  //保留最近的一定数量
        LogUtil.i(TAG, "位置GPS点数 共有 ------------------> : " + count + " 清理阈值：" + COUNT_MAX);
        if (count > COUNT_MAX) {
            new Thread() {
                @Override
                public void run() {
                    LogUtil.e(TAG, "本地轨迹GPS点数 成功清理 ------------------> : " + liteOrm.delete(LocationRecord.class, 0L, deleteUntil, "time"));
                }
            }.start();
        }
    }


    /**
     * Applies the same threshold and delete range as tryDeleteLocationIfTooMuch to the local test
     * table.
     */
    private void queryCountIfLocalTestOpen() {
        if (Locus.localTestOpen) {
            long count = liteOrm.queryCount(LocationLocalRecord.class);
            final long COUNT_MAX = 100000;
            final long COUNT_REMOVE_TIME_OFFSET = 50000;
            final long deleteUntil = count - COUNT_REMOVE_TIME_OFFSET;  //保留最近的一定数量
            LogUtil.i(TAG, "本地GPS点数 共有 ------------------> : " + count + " 清理阈值：" + COUNT_MAX);
            if (count > COUNT_MAX) {
                new Thread() {
                    @Override
                    public void run() {
                        LogUtil.e(TAG, "本地轨迹GPS点数 成功清理 ------------------> : " + liteOrm.delete(LocationLocalRecord.class, 0L, deleteUntil, "time"));
                    }
                }.start();
            }
        }

    }

    /**
     * 插入本地测试表
     */
    private void insertIfLocalTestOpen(SimpleLocation location) {
        if (Locus.localTestOpen) {
            LocationLocalRecord locationLocalRecord = new LocationLocalRecord();
            // userId is copied even when null, whereas insertLocationRecord skips the track record
            // without one.
            locationLocalRecord.userId = CDSSContext.userId;
            locationLocalRecord.time = location.getTime();
            locationLocalRecord.latitude = location.getLatitude();
            locationLocalRecord.longitude = location.getLongitude();
            locationLocalRecord.altitude = location.getAltitude();
            locationLocalRecord.accuracy = location.getAccuracy();
            locationLocalRecord.address = location.getAddress();
            liteOrm.insert(locationLocalRecord);
            LogUtil.d(TAG, "insert location for local test: " + locationLocalRecord);
        }
    }


    public ArrayList<LocationLocalRecord> getLocalLocationList(long from, long to) {
        // Both time bounds are inclusive, results come in ascending time order, and only rows for
        // the current CDSSContext.userId are returned.
        return liteOrm.query(new QueryBuilder(LocationLocalRecord.class)
                .whereEquals("user_id", CDSSContext.userId).whereAppendAnd()
                .whereNoMoreThan("time", to).whereAppendAnd()
                .whereNoLessThan("time", from).appendOrderAscBy("time"));
    }
}

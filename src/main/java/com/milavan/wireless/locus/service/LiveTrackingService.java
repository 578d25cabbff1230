/*
 * Holds one static location client and a tracking flag shared by every caller. start, setMode and
 * restart share the class lock, and each restart replaces the old client, so fixes come from one
 * client at a time. Each fix reaches uploadIfTracking through LocationService. startTrack also
 * calls it once, so the stored backlog goes out without waiting for the next fix.
 */
package com.milavan.wireless.locus.service;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.core.enums.DataSyncMethod;
import com.milavan.wireless.cdss.core.facade.SyncFacade;
import com.milavan.wireless.cdss.data.DataRowDO;
import com.milavan.wireless.locus.ConfigCenter;
import com.milavan.wireless.locus.LocationManager;
import com.milavan.wireless.locus.Locus;
import com.milavan.wireless.locus.model.LocationRecord;
import com.milavan.wireless.locus.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Continuous tracking: a location client in the current mode and interval feeds every fix to
 * LocationService. While a track is on, stored records are uploaded over CDSS on Locus.getTopic()
 * (the engine keeps them until the server took them) and removed from the track database.
 */
public class LiveTrackingService {

    private static final String TAG = "LiveTrackingService";

    private static AMapLocationClient client;
    /**
     * Read at each restart; a mode set before start is applied when start runs.
     */
    private static Locus.LocusMode mode = Locus.LocusMode.High_Accuracy;
    /**
     * Volatile since it is written and read outside the class lock.
     */
    private static volatile boolean tracking;

    public static synchronized void start(Application application) {
        restart(application);
    }

    public static synchronized void setMode(Context context, Locus.LocusMode locusMode) {
        mode = locusMode;
        if (client != null) {
            restart(context);
        }
    }

    /**
     * Restarts a running client with the current mode and the config's interval.
     */
    public static synchronized void restart(Context context) {
        // Destroying the old client first keeps two clients from delivering fixes at once.
        if (client != null) {
            client.onDestroy();
        }
        // The listener keeps the application context, which outlives any activity passed in.
        final Context app = context.getApplicationContext();
        client = new AMapLocationClient(app);
        // Battery_Saving and Device_Sensors map by name; any other mode, High_Accuracy included,
        // becomes Hight_Accuracy. The interval is read only here, so a new interval takes effect
        // on the next restart.
        AMapLocationClientOption option = new AMapLocationClientOption()
                .setLocationMode(mode == Locus.LocusMode.Battery_Saving ? AMapLocationClientOption.AMapLocationMode.Battery_Saving
                        : mode == Locus.LocusMode.Device_Sensors ? AMapLocationClientOption.AMapLocationMode.Device_Sensors
                        : AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
                .setInterval(ConfigCenter.getInterval());
        client.setLocationOption(option);
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                LocationService.translateAndSaveLocation(app, location, Locus.getTrackParams());
            }
        });
        client.startLocation();
        LogUtil.i(TAG, "tracking client started, mode " + mode);
    }

    public static void startTrack(Context context) {
        tracking = true;
        uploadIfTracking(context);
    }

    public static void endTrack(Context context) {
        // Only stops uploads; fixes are still stored and go out on the next startTrack.
        tracking = false;
    }

    static void uploadIfTracking(Context context) {
        String topic = Locus.getTopic();
        // isEmpty covers a null topic too; with no user id nothing is loaded or deleted.
        if (!tracking || TextUtils.isEmpty(topic) || CDSSContext.userId == null) {
            return;
        }
        LocationManager manager = LocationManager.getInstance(context);
        List<LocationRecord> records = manager.loadAll();
        if (records.isEmpty()) {
            return;
        }
        List<DataRowDO> rows = new ArrayList<DataRowDO>();
        for (LocationRecord record : records) {
            if (LocationManager.isLocationOK(record)) {
                DataRowDO row = new DataRowDO();
                // A record with id 42 gets local id track42.
                row.localId = "track" + record.id;
                row.method = DataSyncMethod.ADD.getMethod();
                row.data = JSON.toJSONString(record);
                rows.add(row);
            }
        }
        if (!rows.isEmpty()) {
            SyncFacade.request(topic, rows, "locus" + System.currentTimeMillis());
        }
        // Every loaded record is deleted, including those isLocationOK skipped.
        manager.deleteLocationRecord(records);
    }
}

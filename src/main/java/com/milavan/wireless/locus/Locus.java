/*
 * Static entry point for location tracking. init stores the application, registers the config
 * topic with CDSS, starts LiveTrackingService, schedules a config sync on the main thread and
 * selects High_Accuracy mode. startTrack, endTrack and setMode then forward to that service.
 * makeALocationRecord takes a single fix outside the service and saves it through LocationService.
 * Module-wide flags and the current TrackParams are kept in static fields that other classes read.
 */
package com.milavan.wireless.locus;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.milavan.wireless.cdss.CDSS;
import com.milavan.wireless.locus.model.TrackParams;
import com.milavan.wireless.locus.service.LiveTrackingService;
import com.milavan.wireless.locus.service.LocationService;
import com.milavan.wireless.locus.util.ApplicationUtil;
import com.milavan.wireless.locus.util.LogUtil;

public class Locus {

    /**
     * Each mode has a fixed id from 1 to 3, and desc states its trade-off between network
     * positioning, GPS and power use.
     */
    public static enum LocusMode {

        Battery_Saving(1, "不会使用GPS，只会使用网络定位(Wi-Fi和基站定位)," +
                "功耗最小,室内不受影响"),
        High_Accuracy(2, "会同时使用网络定位和GPS定位，" +
                "优先返回最高精度的定位结果,功耗最大,推荐室外有网络时使用"),
        Device_Sensors(3, "不需要连接网络，只使用GPS进行定位，这种模式下不支持" +
                "室内环境的定位,推荐室外无网络时使用");
        public final int id;
        public final String desc;

        private LocusMode(int id, String desc) {
            this.id = id;
            this.desc = desc;
        }

    }

    private static final String TAG = "Locus";

    private static TrackParams trackParams;
    private static String topic;
    private static boolean moreLocationInfo = false;
    /**
     * LocationManager reads this once when it is built and again on every successful insert, so
     * setting it after the first getInstance skips the startup size check.
     */
    public static boolean localTestOpen = false;
    private Locus() {
    }

    /**
     * A null application stops here with an error log, before any service starts. The sync runs 10
     * * 1000 ms, that is 10 seconds, after this call.
     */
    public static void init(Application application, String topic) {
        if (application == null) {
            LogUtil.e(TAG, "Locus init failed, application can not be null");
            return;
        }
        ApplicationUtil.initApplication(application);
        CDSS.registerNoLoginTopics(ConfigCenter.TOPIC);
        setTopic(topic);
        LiveTrackingService.start(application);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                ConfigCenter.sync();
            }
        }, 10 * 1000);
        setMode(application, LocusMode.High_Accuracy);
    }

    /**
     * Only turns the flag on; no shown code turns it off again.
     */
    public static void moreLocationInfo() {
        moreLocationInfo = true;
    }

    public static boolean needMoreLocationInfo() {
        return moreLocationInfo;
    }

    public static void setTopic(String _topic) {
        topic = _topic;
    }

    public static String getTopic() {
        return topic;
    }

    /**
     * 设置定位模式
     *
     * @param context    上下文
     * @param locusMode  定位映射表{@link LocusMode}
     */
    public static void setMode(Context context, LocusMode locusMode) {
        if (context == null) {
            LogUtil.e(TAG, "context can not be null!");
            return;
        }
        LiveTrackingService.setMode(context, locusMode);
    }

    /**
     * 开启轨迹上传
     *
     * @param context 上下文
     */
    public static void startTrack(Context context) {
        if (context == null) {
            LogUtil.e(TAG, "context can not be null!");
            return;
        }
        LiveTrackingService.startTrack(context);
        // Runs on every startTrack call, after the service has been told to start.
        LocationManager.getInstance(context).tryDeleteLocationIfTooMuch();
    }

    /**
     * 停止轨迹上传
     *
     * @param context 上下文
     */
    public static void endTrack(Context context) {
        if (context == null) {
            LogUtil.e(TAG, "context can not be null!");
            return;
        }
        LiveTrackingService.endTrack(context);
    }


    /**
     * 生成一个本地locationRecord
     */
    public static void makeALocationRecord(final TrackParams params) {
        // Each call builds a new client, set for one high-accuracy fix with no address lookup and
        // with mock locations turned off.
        final AMapLocationClient client = new AMapLocationClient(ApplicationUtil.getApplication());
        AMapLocationClientOption clientOption = new AMapLocationClientOption();
        clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
                .setNeedAddress(false)
                .setOnceLocation(true)
                .setMockEnable(false);
        clientOption.setWifiActiveScan(true);

        client.setLocationOption(clientOption);

        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // Runs on the first result: the fix is saved with the captured params, then the
                // listener is removed and the client is stopped and destroyed, so a client serves
                // a single result.
                LocationService.translateAndSaveLocation(ApplicationUtil.getApplication(), aMapLocation, params);
                client.unRegisterLocationListener(this);
                client.stopLocation();
                client.onDestroy();
            }
        });
        client.startLocation();
    }

    /**
     * Shared static state; the last value set applies to every caller.
     */
    public static void setTrackParams(TrackParams params) {
        trackParams = params;
    }

    public static TrackParams getTrackParams() {
        return trackParams;
    }
}

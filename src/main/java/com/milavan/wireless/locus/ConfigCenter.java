/*
 * Keeps the tracker's fix interval in sync with a CDSS topic. sync registers an update listener
 * and then calls initTopics on the topic. Each pushed row is parsed as JSON, and a positive
 * "interval" replaces the stored value and restarts LiveTrackingService.
 */
package com.milavan.wireless.locus;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.cdss.CDSS;
import com.milavan.wireless.cdss.DataUpdateListener;
import com.milavan.wireless.cdss.data.DataRowDO;
import com.milavan.wireless.cdss.data.UpdateInfoDO;
import com.milavan.wireless.locus.service.LiveTrackingService;
import com.milavan.wireless.locus.util.ApplicationUtil;
import com.milavan.wireless.locus.util.LogUtil;

/**
 * The tracker's config from the CDSS topic "trail_sdk_config": "interval", the ms between fixes.
 */
public class ConfigCenter {

    static final String TOPIC = "trail_sdk_config";
    /**
     * 10000 ms is used until a config arrives; volatile because the listener writes it while
     * getInterval reads it.
     */
    private static volatile long interval = 10 * 1000;

    public static long getInterval() {
        return interval;
    }

    public static void sync() {
        // The listener is added before initTopics is called.
        CDSS.addDataUpdateListener(TOPIC, new DataUpdateListener() {
            @Override
            public void onUpdate(String status, UpdateInfoDO info) {
                // An update without child rows changes nothing.
                if (info.getChildList() == null) {
                    return;
                }
                for (DataRowDO row : info.getChildList()) {
                    JSONObject config = JSON.parseObject(row.data);
                    // getLongValue gives 0 for a missing key, so rows with no interval, or one
                    // that is zero or negative, are ignored; when several rows are valid, the last
                    // one wins.
                    if (config != null && config.getLongValue("interval") > 0) {
                        interval = config.getLongValue("interval");
                        LogUtil.i("ConfigCenter", "interval " + interval);
                        // The service is restarted once for each accepted row.
                        LiveTrackingService.restart(ApplicationUtil.getApplication());
                    }
                }
            }
        });
        CDSS.initTopics(TOPIC);
    }
}

/*
 * Uploads the stored alarm rows and deletes them once the server accepts them. init registers a
 * listener for responses on TOPIC, starts one shared daemon timer per process, and runs report
 * once straight away. report reads the current user's CUSTOM rows, records their ids in SENT under
 * a new request id and sends their data as a JSON array. A success response looks up its ids in
 * SENT and deletes those rows on DoradoExecutorService; a failure drops the entry and leaves the
 * rows in place.
 */
package com.milavan.wireless.cdss.monitor.report;

import android.app.Application;

import com.alibaba.fastjson.JSONArray;
import com.milavan.wireless.cdss.CDSS;
import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.core.DoradoExecutorService;
import com.milavan.wireless.cdss.core.enums.UpwardRequestStatus;
import com.milavan.wireless.cdss.core.listener.ChannelResponseListener;
import com.milavan.wireless.cdss.core.persistence.UpwardRequestSqliteDAO;
import com.milavan.wireless.cdss.data.UpwardRequestDO;
import com.milavan.wireless.cdss.data.UpwardRequestOption;
import com.milavan.wireless.cdss.utils.CDSSLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Uploads the alarm rows AlarmMonitor keeps in dorado.db (status CUSTOM, the bound user's) on
 * the topic TOPIC as a JSON array of their ErrorLog texts: at init and every PERIOD_MINUTES.
 * Rows are deleted when the server took them.
 */
public class MonitorReporter {

    /**
     * The same string names the topic that data is sent on and the topic whose responses are
     * listened to.
     */
    public static final String TOPIC = "_dorado_sdk_monitor";
    /**
     * The first timed run comes one period after init; the direct report call covers startup.
     */
    private static final long PERIOD_MINUTES = 5;

    /**
     * Static so that all instances share one timer; it is created only inside the lock on
     * MonitorReporter.class.
     */
    private static ScheduledExecutorService timer;
    /**
     * Maps each request id to the ids of the rows sent with it; concurrent because report threads
     * add entries while response callbacks remove them.
     */
    private static final Map<String, List<Long>> SENT = new ConcurrentHashMap<String, List<Long>>();

    public MonitorReporter(Application context) {
    }

    public void init() {
        CDSS.addChannelResponseListener(TOPIC, new ChannelResponseListener() {
            @Override
            public void onSuccess(String topic, String requestId, String response) {
                // remove rather than get, so a response consumes its entry once; when the id is
                // absent nothing is deleted.
                final List<Long> ids = SENT.remove(requestId);
                if (ids != null) {
                    DoradoExecutorService.execute(new Runnable() {
                        @Override
                        public void run() {
                            // A fresh option carries the current user and CUSTOM status, and the
                            // sent ids are added to its id list.
                            UpwardRequestOption option = option();
                            option.getIdList().addAll(ids);
                            UpwardRequestSqliteDAO.getInstance().deleteUpwardRequest(option);
                        }
                    });
                }
            }

            @Override
            public void onFail(String topic, String errorCode, String requestId, String response) {
                // Only the mapping is dropped; the rows stay stored, so the next report sends them
                // again.
                SENT.remove(requestId);
                CDSSLogger.warn("TRACK", "alarm upload fail {} {}", errorCode, response);
            }
        });
        // Concurrent init calls create at most one timer.
        synchronized (MonitorReporter.class) {
            if (timer == null) {
                timer = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        Thread t = new Thread(r, "dorado_monitor_report");
                        // A daemon thread does not keep the process alive.
                        t.setDaemon(true);
                        return t;
                    }
                });
                // The timer thread only hands report to the executor, which runs the query and the
                // send.
                timer.scheduleAtFixedRate(new Runnable() {
                    @Override
                    public void run() {
                        DoradoExecutorService.execute(new Runnable() {
                            @Override
                            public void run() {
                                report();
                            }
                        });
                    }
                }, PERIOD_MINUTES, PERIOD_MINUTES, TimeUnit.MINUTES);
            }
        }
        DoradoExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                report();
            }
        });
    }

    /**
     * Built on each call, so it picks up CDSSContext.userId as it is at that moment.
     */
    private static UpwardRequestOption option() {
        UpwardRequestOption option = new UpwardRequestOption();
        option.userId = CDSSContext.userId;
        option.status = UpwardRequestStatus.CUSTOM.getStatus();
        return option;
    }

    private static void report() {
        List<UpwardRequestDO> rows = UpwardRequestSqliteDAO.getInstance().queryUpwardRequestList(option());
        // With no rows, no SENT entry is made and no request goes out.
        if (rows.isEmpty()) {
            return;
        }
        JSONArray logs = new JSONArray();
        List<Long> ids = new ArrayList<Long>();
        // logs and ids are filled in the same order, one element for each row.
        for (UpwardRequestDO row : rows) {
            logs.add(row.data);
            ids.add(row.id);
        }
        String requestId = CDSSContext.getRequestId();
        // The entry is stored before the request, so a fast response can already find it.
        SENT.put(requestId, ids);
        CDSS.request(TOPIC, logs.toJSONString(), requestId);
    }
}

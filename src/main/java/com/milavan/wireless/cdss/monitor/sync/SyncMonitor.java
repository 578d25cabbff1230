/*
 * Collects one ack record per received update batch, keyed by topic plus sequence, with a per-row
 * success flag and message, and reports these records to the server on the "_dorado_sdk_ack"
 * channel. Callers must call createTopicDataAct first; the result setters and commitAct skip any
 * batch that has no record. commitAct sends the chosen records as one JSON array. On a successful
 * reply it drops them from memory; on a failed reply it hands the JSON to MonitorDataManager for
 * storage. reUploadFailAct resends the stored payloads and asks the manager to move each one after
 * a successful reply. A single channel listener passes each reply to the per-request listener
 * registered under its request id.
 */
package com.milavan.wireless.cdss.monitor.sync;

import com.alibaba.fastjson.JSONArray;
import com.milavan.wireless.cdss.CDSS;
import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.core.listener.ChannelResponseListener;
import com.milavan.wireless.cdss.data.DataRowDO;
import com.milavan.wireless.cdss.data.UpdateInfoDO;
import com.milavan.wireless.cdss.monitor.sync.domain.TopicDataAck;
import com.milavan.wireless.cdss.monitor.sync.domain.UUIDDataAck;
import com.milavan.wireless.cdss.utils.CDSSLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SyncMonitor {

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile SyncMonitor instance = null;

    /**
     * Records stay here from createTopicDataAct until a successful commitAct reply removes them,
     * so a failed commit leaves them in place.
     */
    private Map<String, TopicDataAck> dataActMap = new ConcurrentHashMap<>();

    /**
     * Ids of resent acks still waiting for a reply; remove returns true only the first time, so
     * each reply is acted on once.
     */
    private List<String> retryUploadFailKeys = new ArrayList<>();


    /**
     * Read once when the singleton is built, with an empty string when no user id is set; later
     * changes to CDSSContext.userId are not seen here.
     */
    private String currentUserId = CDSSContext.userId == null ? "" : CDSSContext.userId;

    private MonitorDataManager monitorDataManager;

    /**
     * Listeners of the acks in flight, by request id. One channel listener on "_dorado_sdk_ack"
     * hands each reply to the listener of its id, so concurrent acks do not replace each other.
     */
    private final Map<String, ChannelResponseListener> ackListeners = new ConcurrentHashMap<>();

    /**
     * Registered only once because the constructor runs once; a reply whose rid has no registered
     * listener is ignored.
     */
    private SyncMonitor() {
        monitorDataManager = MonitorDataManager.getInstance();
        CDSS.addChannelResponseListener("_dorado_sdk_ack", new ChannelResponseListener() {
            @Override
            public void onSuccess(String channel, String rid, String data) {
                // Removing before dispatch makes each per-request listener fire at most once,
                // whichever of success or fail arrives.
                ChannelResponseListener l = ackListeners.remove(rid);
                if (l != null) {
                    l.onSuccess(channel, rid, data);
                }
            }

            @Override
            public void onFail(String channel, String message, String rid, String data) {
                ChannelResponseListener l = ackListeners.remove(rid);
                if (l != null) {
                    l.onFail(channel, message, rid, data);
                }
            }
        });
    }

    public static SyncMonitor getInstance() {
        if (instance == null) {
            synchronized (SyncMonitor.class) {
                if (instance == null) {
                    instance = new SyncMonitor();
                }
            }
        }
        return instance;
    }

    /**
     * The msg string is what gets copied into each row's ack record.
     */
    public enum MSGCODE {

        DBERROR("dberror"),

        SQLERROR("sqlerror");

        private String msg;

        private MSGCODE(String s) {
            msg = s;
        }
    }

    /**
     * Each stored failure is keyed by the request id it is resent under, and its value is the JSON
     * payload. A successful reply calls moveFailAct for that id; a failed reply leaves it stored
     * for the next call.
     */
    public void reUploadFailAct() {
        Map<String, String> failActMap = monitorDataManager.getAllFailAck();
        if (failActMap != null && failActMap.size() > 0) {
            for (Map.Entry<String, String> entry : failActMap.entrySet()) {

                String rId = entry.getKey();

                // Tracking and the listener are set up before the request goes out, so a fast
                // reply still finds them.
                retryUploadFailKeys.add(rId);

                ackListeners.put(rId, new ChannelResponseListener() {
                    @Override
                    public void onSuccess(String channel, String rid, String data) {
                        if (retryUploadFailKeys.remove(rid)) {
                            CDSSLogger.debug("ACK", "Retry commitAct success rid={} ", rid);
                            //删除本地的
                            monitorDataManager.moveFailAct(rid);

                        }
                    }

                    @Override
                    public void onFail(String channel, String message, String rid,
                                          String data) {
                        if (retryUploadFailKeys.remove(rid)) {
                            CDSSLogger.debug("ACK", "Retry commitAct Fail" + message);
                        }
                    }

                });
                CDSSLogger.debug("ACK", "retry upload fail act msg {}", entry.getValue());
                CDSS.request("_dorado_sdk_ack", entry.getValue(), rId);
            }
        }
    }

    /**
     * Only the first call for a given topic and sequence builds a record; a repeat call keeps the
     * earlier record and any results already set on it.
     */
    public void createTopicDataAct(UpdateInfoDO data) {
        if (data == null) {
            return;
        }
        String key = generateKey(data);
        TopicDataAck temp = this.dataActMap.get(key);
        if (temp == null) {
            temp = new TopicDataAck();

            temp.t = data.topic;
            temp.u = currentUserId;
            temp.r = buildUUidActs(data.getChildList());

            dataActMap.put(key, temp);
        }
    }

    /**
     * Every row starts as successful, so rows that are never marked otherwise are reported as
     * applied.
     */
    private List<UUIDDataAck> buildUUidActs(List<DataRowDO> list) {
        List<UUIDDataAck> uDataAckList = new ArrayList<>();
        if (list == null || list.isEmpty()) {
            // An empty or null row list gives an empty list, so the result setters loop over
            // nothing for that batch.
            return Collections.emptyList();
        }
        for (DataRowDO rowDO : list) {
            UUIDDataAck uActData = new UUIDDataAck();
            uActData.sn = rowDO.syncId;
            uActData.id = rowDO.uuid;
            uActData.m = rowDO.method;
            uActData.s = true;

            uDataAckList.add(uActData);
        }
        return uDataAckList;
    }

    /**
     * Marks every row of the batch with the same outcome and message; does nothing if no record
     * exists for the batch.
     */
    public void setTopicDataActResult(UpdateInfoDO data, boolean success, MSGCODE msgCode) {
        if (data == null) {
            return;
        }
        String key = generateKey(data);
        TopicDataAck temp = this.dataActMap.get(key);
        if (temp != null) {
            for (UUIDDataAck item : temp.r) {
                item.s = success;
                item.msg = msgCode.msg;
            }
        }
    }

    /**
     * Matches rows by uuid, so every row sharing the uuid of rowDO gets the outcome.
     */
    public void setUUidDataActResult(UpdateInfoDO data, DataRowDO rowDO, boolean success,
                                     MSGCODE msgCode) {
        if (data == null) {
            return;
        }
        String key = generateKey(data);
        TopicDataAck temp = this.dataActMap.get(key);
        if (temp != null) {
            for (UUIDDataAck item : temp.r) {
                if (item.id.equals(rowDO.uuid)) {
                    item.s = success;
                    item.msg = msgCode.msg;
                }
            }
        }
    }

    /**
     * Only batches that have a record are sent; keyList remembers their keys so that a successful
     * reply can remove exactly those records.
     */
    public void commitAct(List<UpdateInfoDO> datas) {

        JSONArray actArray = new JSONArray();

        final List<String> keyList = new ArrayList<>();

        for (UpdateInfoDO data : datas) {
            String key = generateKey(data);
            TopicDataAck temp = this.dataActMap.get(key);
            if (temp != null) {
                keyList.add(key);
                actArray.add(temp);
            }
        }

        // The request id is the current time in milliseconds as a string, and the reply is matched
        // back to this listener by it.
        final String rId = String.valueOf((System.currentTimeMillis()));

        ackListeners.put(rId, new ChannelResponseListener() {
            @Override
            public void onSuccess(String channel, String rid, String data) {
                if (rId.equals(rid)) {
                    for (String item : keyList) {
                        CDSSLogger.debug("ACK", "commitAct success and move key " + item);
                        dataActMap.remove(item);
                    }
                }
            }

            @Override
            public void onFail(String channel, String message, String rid, String data) {
                if (rId.equals(rid)) {
                    CDSSLogger.debug("ACK", "commitAct Fail" + message);
                    // The whole array is saved as one entry, which reUploadFailAct later resends
                    // as is.
                    monitorDataManager.saveFailAct(actArray.toJSONString());
                }
            }

        });

        CDSSLogger.debug("ACK", actArray.toJSONString());


        CDSS.request("_dorado_sdk_ack", actArray.toJSONString(), rId);
    }

    /**
     * Concatenates the topic and the sequence, e.g. topic "order" with sequence 12 gives
     * "order12"; a null batch gives "".
     */
    public String generateKey(UpdateInfoDO data) {
        return data == null ? "" : data.topic + data.sequence;
    }

}

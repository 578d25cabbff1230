/*
 * Builds protocol request strings for upward data writes, data pulls, sequence-only syncs, init
 * and uninit, then encodes each as UTF-8 and hands it to the channel that ChannelContainer
 * currently holds, tagged with a transaction id and the topics. The list-based data write is
 * persisted through UpwardRequestManager before sending, and sendWaitUpwardRequestFromDB later
 * rebuilds requests from the waiting records it returns. Topic operations need a non-empty topic
 * array and a non-empty CDSSContext.group. init saves every topic, sends an init for the ones
 * SequenceManager returns, then a sequence-only sync for the rest. Each entry point logs and
 * swallows exceptions, so callers get no error signal.
 */
package com.milavan.wireless.cdss.core;

import android.text.TextUtils;

import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.core.channel.ChannelContainer;
import com.milavan.wireless.cdss.core.enums.DataSyncMethod;
import com.milavan.wireless.cdss.core.persistence.UpwardRequestManager;
import com.milavan.wireless.cdss.data.DataRowDO;
import com.milavan.wireless.cdss.data.SyncTopic;
import com.milavan.wireless.cdss.data.UpwardRequestDO;
import com.milavan.wireless.cdss.utils.CDSSLogger;
import com.milavan.wireless.cdss.utils.LOG;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 上仓同步请求管理类
 *
 */
public class UpwardSync {

    /**
     * Private constructor: every member is static, so the class is never instantiated.
     */
    private UpwardSync() {
    }

    /**
     * 构建上行请求
     *
     * @param topic
     * @param data
     */
    public static void request(String topic, List<DataRowDO> data, String requestId) {
        // Invalid input is logged and dropped; nothing is thrown or persisted.
        if (!checkParams(topic, data)) {
            LOG.e("UpwardSync.request checkParams fail, topic=" + topic + ", data=" + data);
            return;
        }
        try {
            if (LOG.debugMode) {
                LOG.i("UpwardSync.request topic=" + topic + ",data=" + data + ",requestId=" + requestId);
            }
            // Saving happens before the request is built, so the rows are already recorded by
            // UpwardRequestManager even if building or sending fails below.
            Map<UpwardRequestDO, String> upwardRequestMap = UpwardRequestManager.getInstance()
                    .saveUpwardRequest(topic, data);
            String reqContent = ProcotolBuilder.buildRequest(topic, upwardRequestMap);
            LOG.i("UpwardSync.request reqContent=" + reqContent);
            // The caller's requestId becomes the channel transaction id.
            send(reqContent, requestId, topic);
        } catch (Exception e) {
            LOG.e("UpwardSync.request fail ", e);
        }
    }

    /**
     * 从持久化层中获取等待上行的请求，允许被调用
     */
    public static void sendWaitUpwardRequestFromDB() {
        if (LOG.debugMode) {
            LOG.i("UpwardSync.sendWaitUpwardRequestFromDB enter");
        }
        // Waiting requests come grouped by topic, so the loop builds and sends one request per
        // topic.
        Map<String, List<UpwardRequestDO>> waitUpwardRequests = UpwardRequestManager.getInstance().getWaitUpwardRequest();
        for (Map.Entry<String, List<UpwardRequestDO>> entry : waitUpwardRequests.entrySet()) {
            String topic = entry.getKey();
            List<UpwardRequestDO> upwardRequests = entry.getValue();
            // Rebuilds the same map shape that saveUpwardRequest returns in request(), using each
            // record's localId as the value.
            Map<UpwardRequestDO, String> upwardRequestMap = new HashMap<UpwardRequestDO, String>();
            for (UpwardRequestDO urdo : upwardRequests) {
                upwardRequestMap.put(urdo, urdo.localId);
            }
            // The try sits inside the loop, so one topic that fails to build or send does not stop
            // the remaining topics.
            try {
                String reqContent = ProcotolBuilder.buildRequest(topic, upwardRequestMap);
                LOG.i("UpwardSync.sendWaitUpwardRequestFromDB reqContent=" + reqContent);
                // Resends use the fixed transaction id "upward", not the requestId of the first
                // attempt.
                send(reqContent, "upward", topic);
            } catch (Exception e) {
                LOG.e("UpwardSync.sendWaitUpwardRequestFromDB fail ", e);
            }
        }
    }

    /**
     * 构建上行请求
     *
     * @param topic
     * @param data
     */
    public static void request(String topic, String data, String requestId) {
        // Unlike the list overload, this one has no UpwardRequestManager save step before building
        // and sending.
        if (!checkParams(topic, data)) {
            LOG.e("UpwardSync.request checkParams fail, topic=" + topic + ", data string=" + data);
            return;
        }

        try {
            if (LOG.debugMode) {
                LOG.i("UpwardSync.request2 topic=" + topic + ",data=" + data + ",requestId=" + requestId);
            }

            String reqContent = ProcotolBuilder.buildRequest(topic, data);
            LOG.i("UpwardSync.request2 reqContent=" + reqContent);
            send(reqContent, requestId, topic);
        } catch (Exception e) {
            LOG.e("UpwardSync.request2 fail ", e);
        }
    }

    /**
     * 同步数据
     */
    static void sync(String... topics) {
        if (LOG.debugMode) {
            LOG.i("UpwardSync.sync topics=" + CDSSLogger.asList(topics));
        }
        if (checkParams(topics)) {
            try {
                // SequenceManager supplies the topics with their sequences, and
                // SyncController.filterTopics trims that list; an empty or null result ends the
                // call without sending.
                List<SyncTopic> stList = SequenceManager.getSyncTopicSequence(topics);
                List<SyncTopic> stListInited = SyncController.filterTopics(stList);
                if (stListInited == null || stListInited.size() == 0) { // 没有任何需要同步的topic
                    return;
                }
                List<String> topicList = new ArrayList<String>();
                for (int i = 0; i < stListInited.size(); i++) {
                    topicList.add(stListInited.get(i).topic);
                }
                SyncController.addTopics(topicList.toArray(new String[0]));// 记录这次调用，记录之后防止同步请求再次被触发

                // build sync request content
                String reqContent = ProcotolBuilder.buildSyncRequest(2, stListInited);

                LOG.i("UpwardSync.sync() reqContent=" + reqContent);
                CDSSLogger.debug("DATA", "<1> send request for pull data  reqContent: {}", stListInited);
                // The channel receives the original topics array, not only the filtered ones that
                // went into the request.
                send(reqContent, "data", topics);
            } catch (Exception e) {
                LOG.e("UpwardSync.sync fail", e);
            }
        }
    }

    /**
     * Sends a sequence-only sync for the topics in allTopic that are absent from topicsInited,
     * keeping allTopic's order; e.g. allTopic [a, b, c] with topicsInited [b] gives [a, c].
     */
    private static void syncSequence(String[] topicsInited, String[] allTopic) {
        List<String> inited = new ArrayList<String>(Arrays.asList(topicsInited));
        List<String> moveSyncList = new ArrayList<String>();
        for (int i = 0; i < allTopic.length; i++) {
            if (!inited.contains(allTopic[i])) {
                moveSyncList.add(allTopic[i]);
            }
        }

        CDSSLogger.debug("SYNC_SEQUENCE", "<<<<<start sync Sequence {}   , needInitTopicsList {} ",
                moveSyncList, inited);
        // When every topic needed init, the array is empty and syncSequence's checkParams rejects
        // it, so nothing is sent.
        syncSequence(moveSyncList.toArray(new String[moveSyncList.size()]));
    }

    /**
     * 只进行seq同步
     *
     * @param topics
     */
    public static void syncSequence(String... topics) {

        if (checkParams(topics)) {
            try {
                if (LOG.debugMode) {
                    LOG.i("UpwardSync.syncSequence topics=" + CDSSLogger.asList(topics));
                }
                // Uses the force variant of the sequence lookup and, unlike sync, never records
                // topics through SyncController.addTopics.
                List<SyncTopic> stList = SequenceManager.getForceSyncTopicSequence(topics);
                List<SyncTopic> stListInited = SyncController.filterTopics(stList);
                CDSSLogger.debug("SYNC_SEQUENCE", " topics {} move syncing sequence topics get  {}", topics,
                        stListInited);
                if (stListInited == null || stListInited.size() == 0) {
                    return;
                }
                // build sync request content
                String reqContent = ProcotolBuilder.buildSyncRequest(3, stListInited);

                CDSSLogger.debug("SYNC_SEQUENCE", "start send syncSequence request {}", reqContent);
                // As in sync, the unfiltered topics go to the channel with transaction id
                // "sequence".
                send(reqContent, "sequence", topics);
            } catch (Exception e) {
                LOG.e("UpwardSync.syncSequence fail", e);
            }
        }
    }

    /**
     * Sends an uninit request, then clears the topics from SyncController, persisted sequences and
     * the registered topic list.
     */
    public static void uninit(String... topics) {
        if (checkParams(topics)) {
            // uninit request content
            try {
                if (LOG.debugMode) {
                    LOG.i("UpwardSync.uninit() enter topics=" + CDSSLogger.asList(topics));
                }
                String reqContent = ProcotolBuilder.buildUninitRequest(topics);
                LOG.i("UpwardSync.uninit() reqContent=" + reqContent);
                // Local cleanup runs only after send returns; if building or sending throws, the
                // three removals below are skipped.
                send(reqContent, "uninit", topics);
                SyncController.removeTopics(topics);// 移除uinit的topic
                SequenceManager.clearTopics(topics);// 移除持久化层中对应uinit的topic
                SequenceManager.removeFromAllTopics(topics);// 移除注册过的topic
            } catch (Exception e) {
                LOG.e("UpwardSync.uninit fail", e);
            }
        }
    }

    public static void init(String... topics) {
        if (checkParams(topics)) {
            try {
                CDSSLogger.debug("INIT", "<1> start init  topic list :{} ", CDSSLogger.asList(topics));
                // The full list is saved first, so it is stored before getInitTopic picks the
                // subset needing init.
                SequenceManager.saveAllTopics(topics);
                String[] initTopic = SequenceManager.getInitTopic(topics);
                CDSSLogger.debug("INIT", "<2> get real need init topics ", CDSSLogger.asList(initTopic));
                doInit(initTopic);
                // Topics in initTopic get an init request; every other topic in the call gets a
                // sequence-only sync.
                syncSequence(initTopic, topics);
            } catch (Exception e) {
                LOG.e("UpwardSync.init fail", e);
            }
        }
    }

    private static void doInit(String... topics) {
        if (LOG.debugMode) {
            LOG.i("UpwardSync.doInit() enter topics=" + CDSSLogger.asList(topics));
        }
        // Uses the String[] overload of filterTopics; a null or empty result means no init is
        // needed.
        String[] filteredTopics = SyncController.filterTopics(topics);
        if (filteredTopics == null || filteredTopics.length <= 0) { // 无需init
            return;
        }
        String reqContent = ProcotolBuilder.buildInitRequest(filteredTopics);
        CDSSLogger.debug("INIT", " <3> send init request for topic ", CDSSLogger.asList(filteredTopics));
        // The request carries only filteredTopics, but the channel is given the unfiltered topics.
        send(reqContent, "init", topics);
    }

    /**
     * Reads the channel through the synchronized getter on every call, so a channel set with
     * ChannelContainer.setChannel takes effect on the next send.
     */
    private static void send(String reqContent, String transId, String... topics) {
        byte[] content = reqContent.getBytes(Charset.forName("UTF-8"));
        // send data by channel
        ChannelContainer.getChannel().sendData(content, transId, topics);
    }

    /**
     * Rejects the whole batch if the topic is empty, the list is null or empty, or any row is
     * null, has null data, or has a method that DataSyncMethod.get does not resolve.
     */
    private static boolean checkParams(String topic, List<DataRowDO> data) {
        // 检查传入的topic，data不能为空
        if (topic == null || topic.length() == 0) {
            return false;
        }
        if (data == null || data.isEmpty()) { // 检查topic为空或data数据为空均不处理
            return false;
        }
        Iterator<DataRowDO> its = data.iterator();
        while (its.hasNext()) {
            DataRowDO drdo = its.next();
            if (drdo == null) {
                return false;
            }
            if (drdo.data == null) {
                return false;
            }
            DataSyncMethod syncMethod = DataSyncMethod.get(drdo.method);
            if (syncMethod == null) {
                return false;
            }
        }
        return true;
    }

    private static boolean checkParams(String topic, String data) {
        // 检查传入的topic，data不能为空
        if (topic == null || topic.length() == 0) {
            return false;
        }
        if (data == null || data.length() == 0) {
            return false;
        }
        return true;
    }

    /**
     * Topic operations also require CDSSContext.group to be set; without it every sync, init and
     * uninit call does nothing.
     */
    private static boolean checkParams(String[] topics) {
        if (topics == null || topics.length == 0) {
            return false;
        }

        if (TextUtils.isEmpty(CDSSContext.group)) {
            return false;
        }
        return true;
    }

}

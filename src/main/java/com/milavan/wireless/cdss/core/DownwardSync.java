/*
 * Entry point for downward pushes: update classifies a raw string as a data frame or a control
 * frame through ProcotolParser and dispatches it. Data frames become a Response routed by
 * responseType to sequence updates, data updates or replies to asynchronous uploads. Control
 * frames carry an update command, which re-initialises upward sync for all known topics, or a
 * reinit command, which may clear tables and always resets sequences. The sequence and data
 * handlers save topic sequences through SequenceManager, remove the topics from SyncController and
 * call UpwardSync.sync. Client notifications go through the static CallBack that CDSS installs.
 */
package com.milavan.wireless.cdss.core;

import android.text.TextUtils;

import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.core.facade.UpwardCallback;
import com.milavan.wireless.cdss.core.facade.UpwardCallbackHandler;
import com.milavan.wireless.cdss.core.persistence.UpwardRequestManager;
import com.milavan.wireless.cdss.data.Command;
import com.milavan.wireless.cdss.data.DataResponse;
import com.milavan.wireless.cdss.data.ReinitCommand;
import com.milavan.wireless.cdss.data.Response;
import com.milavan.wireless.cdss.data.SequenceResponse;
import com.milavan.wireless.cdss.data.SyncTopic;
import com.milavan.wireless.cdss.data.UpdateInfoDO;
import com.milavan.wireless.cdss.data.UpwardRequestResponse;
import com.milavan.wireless.cdss.db.SchemaContext;
import com.milavan.wireless.cdss.db.SchemaInitializer;
import com.milavan.wireless.cdss.monitor.alarm.AlarmMonitor;
import com.milavan.wireless.cdss.monitor.alarm.AlarmType;
import com.milavan.wireless.cdss.utils.CDSSLogger;
import com.milavan.wireless.cdss.utils.LOG;

import java.util.ArrayList;
import java.util.List;

/**
 * 下行数据处理类, 几个步骤:
 * 1.首先判断是否是DF(DataFrame, 数据帧), 再判断是否为CF(ControlFrame, 控制帧)
 * 2.若是DF, 再判断是sequence更新, 数据更新, 还是上行请求的回复, 数据更新时调用CDSS的Callback通知客户端
 * 3.若是CF, 判断是update的command还是reinit的command
 */
public class DownwardSync {

    //这里主要来利用CDSS的调用回到客户端的
    private static CallBack mCallBack;

    /**
     * One shared handler that passes upload replies to the callbacks added with setUpwardCallback.
     */
    private static UpwardCallbackHandler upwardCallbackHandler = new UpwardCallbackHandler();

    //这个由CDSS的类初始化设置
    public static void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    public static void update(String data) {
        // Empty input is ignored, and frame types other than data and control fall through without
        // action.
        if (!TextUtils.isEmpty(data)) {
            if (LOG.debugMode) {
                LOG.i("DownwardSync.update() enter data=" + data);
            }
            //根据消息来判断是否为数据帧, 是不是控制帧等
            FrameType frameType = ProcotolParser.parseFrameType(data);
            if (frameType == FrameType.DATA_FRAME) {
                processDataFrame(data);
            } else if (frameType == FrameType.CONTROL_FRAME) {
                //控制帧, 再分为update帧, 还是reinit帧
                processControlFrame(data);
            }
        }
    }

    /**
     * 处理下行数据统一获取入口, 先对数据进行json字符串转内部的DO类Response类, 然后根据
     * 返回值responseType标示, 进行针对性的处理
     */
    private static void processDataFrame(String data) {
        if (LOG.debugMode) {
            LOG.i("DownwardSync.processDataFrame enter");
        }
        Response response = Response.parse(data);
        //login类型的返回只处理当前用户的
        if (response == null || !"csp".equals(response.protocol) || (response.isLoginResponse() && (!response.isLoginResponse() || !response.userId.equals(CDSSContext.userId)))) {
            return;
        }

        // A responseType of 1 means a sequence update, 2 a data update and 3 an upload reply;
        // other values are ignored.
        switch (response.responseType) {
            //sequence更新
            case 1:
                handleSequenceUpdate(data);
                break;
            //数据更新
            case 2:
                handleDataUpdate(data);
                break;
            //异步化上行处理的回调
            case 3:
                handleUpwardRequestResonse(data);
                break;
            default:
                break;
        }
    }


    public static void setUpwardCallback(UpwardCallback upwardCallback) {
        if (upwardCallbackHandler != null) {
            upwardCallbackHandler.addUpwardCallback(upwardCallback);
        }
    }

    /**
     * 处理异步化上传的回复回调操作
     */
    private static void handleUpwardRequestResonse(String dataFrame) {
        UpwardRequestResponse response = ProcotolParser.parseUpwardRequestResponse(dataFrame);
        if (response != null) {
            if (upwardCallbackHandler != null) {
                upwardCallbackHandler.handlerUpwardCallback(response);
            }
            // The request is marked successful in UpwardRequestManager after the upward callbacks
            // have run.
            UpwardRequestManager.getInstance().upwardRequestSuccess(response);
        }
    }


    /**
     * 处理sequence更新, 其中需要db的topic会先初始化db
     */
    private static void handleSequenceUpdate(String data) {
        SequenceResponse response = SequenceResponse.parse(data);
        if (response != null) {
            List<SyncTopic> topicList = response.data;
            CDSSLogger.debug("INIT", "<5> handle sequence update push!");
            if (topicList != null && topicList.size() > 0) {
                //根据dbinfo字段的存在与否来处理是否需要执行DB, 还是直接保存
                handleDBTopic(topicList);
                handleNoDBTopic(topicList);
            }
        }
    }

    /**
     * 处理"非"DB更新的类
     * ps:dbinfo字段为空
     */
    private static void handleNoDBTopic(List<SyncTopic> topicList) {
        if (topicList == null || topicList.isEmpty()) {
            return;
        }
        // The array has one slot per input entry, and entries that have dbInfo leave their slot
        // null; both removeTopics and sync receive the full array.
        final String[] topics = new String[topicList.size()];
        List<SyncTopic> updateNoDbTopics = new ArrayList<SyncTopic>();
        for (int i = 0; i < topicList.size(); i++) {
            if (TextUtils.isEmpty(topicList.get(i).dbInfo)) {
                topics[i] = topicList.get(i).topic;
                CDSSLogger.debug("INIT", "<6> handle no db do nothing  topic:{}", topics[i]);
                updateNoDbTopics.add(topicList.get(i));
            }
        }
        //topicseq更新
        SequenceManager.saveRemoteTopicSequence(updateNoDbTopics);
        SyncController.removeTopics(topics);
        UpwardSync.sync(topics);
    }

    /**
     * 处理DB更新的类
     * ps:dbinfo字段不为空
     */
    private static void handleDBTopic(List<SyncTopic> topicList) {
        if (topicList == null || topicList.isEmpty()) {
            return;
        }
        //筛选出带dbinfo的topic
        List<SyncTopic> dbTopicList = new ArrayList<SyncTopic>();
        for (SyncTopic topic : topicList) {
            if (!TextUtils.isEmpty(topic.dbInfo))  {
                CDSSLogger.debug("INIT", "<6> handle db init schema event! topic {}", topic.topic);
                dbTopicList.add(topic);
            }
        }
        SchemaInitializer initializer = SchemaContext.getInstance().schemaInitializer;
        // initSuccess saves remote sequences and restarts upward sync for the topics that were
        // created. initFail only raises a db_create_table_error alarm and removes those topics
        // from SyncController without syncing.
        initializer.initSchemaDB(dbTopicList, new SchemaInitializer.InitDBCallback() {
            @Override
            public void initSuccess(List<SyncTopic> syncTopicList) {
                if (syncTopicList != null && !syncTopicList.isEmpty()) {
                    SequenceManager.saveRemoteTopicSequence(syncTopicList);
                    String[] topics = new String[syncTopicList.size()];
                    for (int i = 0; i < syncTopicList.size(); i++) {
                        SyncTopic topic = syncTopicList.get(i);
                        topics[i] = topic.topic;
                        CDSSLogger.debug("INIT", "<7> db init success, topic {}", topic.topic);
                    }
                    SyncController.removeTopics(topics);
                    UpwardSync.sync(topics);
                }
            }

            @Override
            public void initFail(List<SyncTopic> syncTopicList) {
                if (syncTopicList != null && !syncTopicList.isEmpty()) {
                    AlarmMonitor.addFailTrack(AlarmType.db_create_table_error, "db", "db fail topics  {}", syncTopicList);
                    String[] topics = new String[syncTopicList.size()];
                    for (int i = 0; i < syncTopicList.size(); i++) {
                        SyncTopic topic = syncTopicList.get(i);
                        topics[i] = topic.topic;
                        CDSSLogger.debug("INIT", "<7> db init fail, topic {}", topic.topic);
                    }
                    SyncController.removeTopics(topics);
                }
            }
        });
    }

    private static void handleDataUpdate(String data) {
        // The order is: save local sequences, notify the CDSS callback (update listeners, then
        // refresh), let dbSyncProcessor handle the rows, report finished topics, then remove the
        // topics and restart upward sync.
        DataResponse response = DataResponse.parse(data);
        if (response != null) {
            List<UpdateInfoDO> updateInfoList = response.data;
            if (updateInfoList != null && updateInfoList.size() > 0) {
                List<SyncTopic> topicList = new ArrayList<SyncTopic>();
                String[] topics = new String[updateInfoList.size()];
                for (int i = 0; i < updateInfoList.size(); i++) {
                    UpdateInfoDO updateInfoDO = updateInfoList.get(i);
                    // Only topic and sequence are copied into the SyncTopic used to save the local
                    // sequence.
                    SyncTopic topic = new SyncTopic();
                    topic.topic = updateInfoDO.topic;
                    topic.sequence = updateInfoDO.sequence;

                    topicList.add(topic);
                    topics[i] = updateInfoDO.topic;
                }
                CDSSLogger.debug("DATA", "<3> handle data update push!", CDSSLogger.asList(topics));
                SequenceManager.saveLocalTopicSequence(topicList);

                if (mCallBack != null) {
                    //响应下行的触发回调
                    mCallBack.onDataUpdate(updateInfoList);
                }
                //交由db同步处理器处理数据
                SchemaContext.getInstance().dbSyncProcessor.handleDataSync(updateInfoList);

                // onDataSyncFinish fires once per update entry whose topic SequenceManager reports
                // as finished, so a topic listed twice can be reported twice.
                for (UpdateInfoDO updateInfoDO : updateInfoList) {
                    if (!TextUtils.isEmpty(updateInfoDO.topic)
                            && SequenceManager.isDataSyncFinish(updateInfoDO.topic) && mCallBack != null) {
                        mCallBack.onDataSyncFinish(updateInfoDO.topic);
                    }
                }
                SyncController.removeTopics(topics);
                UpwardSync.sync(topics);
            }
        }
    }


    /*
    处理控制帧
     */
    private static void processControlFrame(final String data) {
        if (LOG.debugMode) {
            LOG.i("DownwardSync.processControlFrame enter");
        }
        Command command = ProcotolParser.parseCommand(data);
        // Unparsed or non-"csp" commands are dropped; commandType 1 means update and 2 means
        // reinit, and any other value is logged as an error.
        if (command == null || !"csp".equals(command.protocol)) {
            return;
        }
        switch (command.commandType) {
            //update命令
            case 1:
                handleUpdateCommand(command);
                break;
            //reinit命令
            case 2:
                handleReinitCommand(data);
                break;
            default:
                LOG.e("DownwardSync.processControlFrame error, commandType cannot match, commandType=" + command.commandType);
                break;
        }
    }

    private static void handleUpdateCommand(Command command) {
        if (LOG.debugMode) {
            LOG.i("DownwardSync.handleUpdateCommand enter");
        }
        // Re-initialises upward sync for every topic SequenceManager knows, without reading
        // anything else from the command.
        List<String> topicList = SequenceManager.getAllTopics();
        UpwardSync.init(topicList.toArray(new String[topicList.size()]));
    }

    private static void handleReinitCommand(String data) {
        if (LOG.debugMode) {
            LOG.i("DownwardSync.handleReinitCommand enter");
        }
        ReinitCommand reinitCommand = ProcotolParser.parseReinitCommand(data);
        if (reinitCommand != null) {
            List<String> topics = reinitCommand.topics;
            // An empty topic list in the command means every known topic.
            if (topics.isEmpty()) {
                topics = SequenceManager.getAllTopics();
            }
            // Without a callback no tables are cleared, but the sequences are still cleared and
            // the topics re-initialised.
            if (mCallBack != null) {
                for (String topic : topics) {
                    // If this returns false, the callback is asked once more and that answer is
                    // ignored; if true, the topic's tables are cleared.
                    boolean policy = mCallBack.onClearDataCommand(topic);
                    if (!policy) {
                        mCallBack.onClearDataCommand(topic);
                    } else {
                        SchemaContext.getInstance().iSqliteDataManager.clearData(topic);
                    }
                }
            }
            // The sequences are cleared whatever the callbacks returned.
            SequenceManager.clear();
            UpwardSync.init(topics.toArray(new String[topics.size()]));
        }
    }

    /**
     * Implemented by CDSS and installed through setCallBack; DownwardSync checks for null before
     * each call.
     */
    public interface CallBack {
        void onDataUpdate(List<UpdateInfoDO> updateInfos);

        void onDataSyncFinish(String topic);

        /**
         * 收到clear数据命令时回调, 返回false时会再回调一次,
         * 之后topicSeq清零操作会无条件执行
         */
        boolean onClearDataCommand(String topic);
    }

    /**
     * The private constructor keeps the class purely static.
     */
    private DownwardSync() {

    }
}

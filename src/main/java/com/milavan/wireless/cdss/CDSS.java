/*
 * A static entry point that keeps one listener per topic for each event kind and forwards
 * subscription, upload, channel and debug calls to the core classes. Its static initializer
 * registers mCallBack with DownwardSync, which then hands downward data updates, sync-finish
 * events and clear-data commands to it. mCallBack looks up the listener stored under each topic.
 * Data updates also go through onRefreshEvent, which throttles refresh listeners per topic with a
 * NextLimiter and runs them on a background HandlerThread created on first use. The listener maps
 * are Hashtables keyed by topic, so a later add for the same topic replaces the earlier listener.
 */
package com.milavan.wireless.cdss;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.milavan.wireless.cdss.comon.limiter.NextLimiter;
import com.milavan.wireless.cdss.core.DownwardSync;
import com.milavan.wireless.cdss.core.SequenceManager;
import com.milavan.wireless.cdss.core.channel.Channel;
import com.milavan.wireless.cdss.core.channel.ChannelContainer;
import com.milavan.wireless.cdss.core.facade.SyncFacade;
import com.milavan.wireless.cdss.core.listener.ChannelResponseListener;
import com.milavan.wireless.cdss.data.DataRowDO;
import com.milavan.wireless.cdss.data.UpdateInfoDO;
import com.milavan.wireless.cdss.utils.CDSSLogger;
import com.milavan.wireless.cdss.utils.LOG;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * CDSS对外的接口类, 进行初始化, 设置channel连接和传输通道, 设置监听之类的事情..
 */
public class CDSS {
    /**
     * Fixed key passed to NextLimiter.apply; each topic has its own limiter, so every topic reuses
     * the same key.
     */
    private static final String DATA_REFRESH = "data_refresh_key";
    //连接通道接收到下行数据变更之后, 回调至CDSS类中, 然后调用相应取到对应的listener进行通知
    private static final Map<String, DataUpdateListener> mDataUpdateListeners = new Hashtable<>();
    /**
     * Listeners fired by onDataSyncFinish once DownwardSync sees that SequenceManager reports a
     * topic as finished; one listener per topic.
     */
    private static final Map<String, DataSyncFinishListener> mDataSyncFinishListeners = new Hashtable<>();
    //刷新通知监听
    private static final Map<String, DataUpdateRefreshListener> mDataRefreshListeners = new Hashtable<>();
    //命令通知监听map
    private static final Map<String, CommandReceiveListener> mCommandReceiveListeners = new Hashtable<>();

    //下行更新的回调, 到这里之后会调用CDSS类来通知外面的listener
    private static DownwardSync.CallBack mCallBack = new DownwardSync.CallBack() {
        // For each update info, the topic's update listener is told with status "success" and the
        // refresh path runs afterwards. A missing update listener only skips the first step, and a
        // null list does nothing.
        @Override
        public void onDataUpdate(List<UpdateInfoDO> updateInfos) {
            if (updateInfos != null) {
                for (UpdateInfoDO info : updateInfos) {
                    //调用listener来通知客户端, 客户端收到之后进行主动取数据的操作
                    DataUpdateListener listener = mDataUpdateListeners.get(info.topic);
                    if (listener != null) {
                        listener.onUpdate("success", info);
                    }
                    //通知刷新类通知
                    onRefreshEvent(info.topic);
                }
            }
        }

        // A null topic or a topic with no registered listener is ignored.
        @Override
        public void onDataSyncFinish(String topic) {
            if (topic != null) {
                DataSyncFinishListener listener = mDataSyncFinishListeners.get(topic);
                if (listener != null) {
                    listener.onFinish(topic);
                }
            }
        }


        // Decides whether DownwardSync clears a topic's tables. The answer is true unless a
        // registered CommandReceiveListener returns false. For example, with no listener for topic
        // "a" the result is true and the data for "a" is cleared.
        @Override
        public boolean onClearDataCommand(String topic) {
            boolean policy = true;//清除数据库默认的策略
            if (topic == null) {
                return policy;
            }
            CommandReceiveListener listener = mCommandReceiveListeners.get(topic);
            if (listener != null) {
                policy = listener.onClearDataCommand(topic);
            }
            return policy;
        }
    };


    /**
     * A throttled refresh for a topic that does nothing unless a refresh listener is registered.
     * The runnable handed to the topic's NextLimiter posts onRefresh to the background handler
     * after delayTime ms. When no handler exists, it calls onRefresh directly.
     */
    public static void onRefreshEvent(String topic) {
        final DataUpdateRefreshListener refreshListener = mDataRefreshListeners.get(topic);


        if (refreshListener != null) {
            //创建单例的非UI线程的Handler来进行刷新
            if (mThread == null) {
                mThread = new HandlerThread("dorado_refresh_thread");
                mThread.start();
                if (mThread.getLooper() != null) {
                    mHandler = new Handler(mThread.getLooper());
                }
            }

            // A value of 0 or -5 becomes 1000 ms, while 300 stays 300 and serves both as the
            // limiter interval and as the post delay.
            int refreshTime = refreshListener.refreshTime();
            if(refreshTime<=0){
                refreshTime =1000;//默认一秒钟刷新一次
            }

            // Copied into a final local so the anonymous runnables can read it.
            final int delayTime =refreshTime;

            Runnable myRunnable = new Runnable() {
                @Override
                public void run() {
                    if (refreshListener != null) {
                        if (mHandler != null) {
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    refreshListener.onRefresh();
                                    CDSSLogger.debug("DELAY","Handler task running");
                                }
                            },delayTime);
                        } else {
                            refreshListener.onRefresh();
                            CDSSLogger.debug("DELAY","handler task running");
                        }
                    }
                }
            };

            // The first event for a topic creates its limiter with the interval current at that
            // moment, and later events reuse that limiter. A replacement listener with another
            // refreshTime therefore changes delayTime but not the limiter's interval.
            if(!nextLimiterMap.containsKey(topic)) {
                NextLimiter nextLimiter = new NextLimiter(refreshTime);
                nextLimiter.apply(DATA_REFRESH, myRunnable);
                nextLimiterMap.put(topic,nextLimiter);
            } else {
                NextLimiter nextLimiter = nextLimiterMap.get(topic);
                nextLimiter.apply(DATA_REFRESH,myRunnable);
            }
        }
    }

    private static HandlerThread mThread = null;
    private static Handler mHandler = null;
    /**
     * Holds one NextLimiter per topic, filled lazily by onRefreshEvent; nothing in this class
     * removes entries.
     */
    private static final Map<String,NextLimiter> nextLimiterMap = new Hashtable<>();

    static {
        // Runs when the class is first initialised, so DownwardSync has no callback until some
        // CDSS member is first used.
        DownwardSync.setCallBack(mCallBack);
    }

    /**
     * 对外暴露的初始化接口, 以默认版本号1.0订阅由topicNames构成的topic
     */
    public static void initTopics(String... topicNames) {
        // Null or empty input returns without subscribing; otherwise each name is wrapped in a
        // Topic at defaultTopicVersion and handed to the Topic overload.
        if (topicNames == null || topicNames.length == 0) {
            return;
        }
        Topic[] topics = new Topic[topicNames.length];
        for (int i = 0; i < topicNames.length; i++) {
            String topicName = topicNames[i];
            Topic topic = new Topic(topicName, CDSSContext.defaultTopicVersion);
            topics[i] = topic;
        }
        initTopics(topics);
    }

    /**
     * 同样是订阅方法, 数组形参内带有版本信息, 而上面的只用默认做为1.0来进行处理
     */
    public static void initTopics(Topic... topics) {
        if (topics == null || topics.length == 0) {
            return;
        }
        // Each version is recorded in CDSSContext before SyncFacade.initTopics runs, so
        // getInitReqVersionByTopic can find it; elements must be non-null because topic.name is
        // read directly.
        String[] topicNameArr = new String[topics.length];
        for (int i = 0; i < topics.length; i++) {
            Topic topic = topics[i];
            topicNameArr[i] = topic.name;
            CDSSContext.setTopicInitReqParam(topic);
        }

        SyncFacade.initTopics(topicNameArr);
    }


    /**
     * CDSS的反订阅方法, 取反逻辑和initTopics一样
     */
    public static void uninitTopics(String... topicNames) {
        // Nothing is forwarded for null or empty input.
        if (topicNames != null && topicNames.length > 0) {
            SyncFacade.uninitTopics(topicNames);
        }
    }

    /**
     * 注册在未登录的场景下使用的topic
     */
    public static void registerNoLoginTopics(String... topicNames) {
        if (topicNames != null && topicNames.length > 0) {
            SequenceManager.registerNoLoginTopics(topicNames);
        }
    }


    /**
     * 业务更新数据后, 通知对应topic的数据更新
     */
    @Deprecated
    public static void notifyUpdate(String jsonData) {
        // Null or empty JSON is dropped before it reaches SyncFacade.
        if (!TextUtils.isEmpty(jsonData)) {
            SyncFacade.notifyUpdate(jsonData);
        }
    }

    /**
     * 监听topic下发的数据变更
     *
     * @param topic    定义名称
     * @param listener 到时间回调的类
     */
    public static void addDataUpdateListener(String topic, DataUpdateListener listener) {
        // put replaces any listener already stored for the topic; an empty topic or null listener
        // is ignored, which also keeps null keys out of the Hashtable.
        if (!TextUtils.isEmpty(topic) && listener != null) {
            mDataUpdateListeners.put(topic, listener);
        }
    }

    /**
     * 注销数据变更的监听
     *
     * @param topic 定义的topic
     */
    public static void removeDataUpdateListener(String topic) {
        // The empty check matters because Hashtable throws on a null key; removing an absent topic
        // is a no-op.
        if (!TextUtils.isEmpty(topic) && mDataUpdateListeners.containsKey(topic)) {
            mDataUpdateListeners.remove(topic);
        }
    }


    /**
     * 监听topic数据同步完成时候的事件
     *
     * @param topic    定义名称
     * @param listener 到时间回调的类
     */
    public static void addDataSyncFinishListener(String topic, DataSyncFinishListener listener) {
        if (!TextUtils.isEmpty(topic) && listener != null) {
            mDataSyncFinishListeners.put(topic, listener);
        }
    }

    /**
     * 同上
     *
     * @param topic 定义的topic
     */
    public static void removeDataSyncFinishListener(String topic) {
        if (!TextUtils.isEmpty(topic) && mDataSyncFinishListeners.containsKey(topic)) {
            mDataSyncFinishListeners.remove(topic);
        }
    }

    /**
     * 在某topic取得数据更新后调用的刷新监听, 刷新间隔由listener的refreshTime决定,
     * 每个topic只保存一个监听(Map)
     *
     * @param topic    定义名称
     * @param listener 到时间回调的类
     */
    public static void addUpdateRefreshListener(String topic, DataUpdateRefreshListener listener) {
        if (!TextUtils.isEmpty(topic) && listener != null) {
            mDataRefreshListeners.put(topic, listener);
        }
    }

    /**
     * 删除监听的类
     *
     * @param topic 定义的topic
     */
    public static void removeUpdateRefreshListener(String topic) {
        if (!TextUtils.isEmpty(topic) && mDataRefreshListeners.containsKey(topic)) {
            mDataRefreshListeners.remove(topic);
        }
    }

    /**
     * 下行协议的command最终会调用至mCallBack, 然后进而调用此监听来决定
     * 是否需要清空数据库
     *
     * @param topic    定义名称
     * @param listener 到时间回调的类
     */
    public static void addCommandReceiveListener(String topic, CommandReceiveListener listener) {
        if (!TextUtils.isEmpty(topic) && listener != null) {
            mCommandReceiveListeners.put(topic, listener);
        }
    }

    /**
     * 删除监听的类
     *
     * @param topic 定义的topic
     */
    public static void removeCommandReceiveListener(String topic) {
        if (!TextUtils.isEmpty(topic) && mCommandReceiveListeners.containsKey(topic)) {
            mCommandReceiveListeners.remove(topic);
        }
    }

    /**
     * 监听连接通道的返回结果
     *
     * @param topic    定义名称
     * @param listener 到时间回调的类
     */
    public static void addChannelResponseListener(String topic, ChannelResponseListener listener) {
        // Passed straight to ChannelContainer without the empty-topic and null-listener checks
        // that the other add methods apply.
        ChannelContainer.addChannelResponseListener(topic, listener);
    }


    /**
     * 通上面的方法
     *
     * @param topic 定义名称
     */
    public static void removeChannelResponseListener(String topic) {
        ChannelContainer.removeChannelResponseListener(topic);
    }

    /**
     * 通过SyncFacade调用发起异步化上传
     *
     * @param requestId requestId
     * @param topic     topicName
     * @param json      上传的数据
     */
    public static void request(String requestId, String topic, String json) {
        // Both request overloads forward unchanged to SyncFacade; note the topic argument comes
        // second here and last in the row-list overload.
        SyncFacade.request(requestId, topic, json);
    }

    /**
     * 通过SyncFacade调用发起异步化上传, 上传的数据为行数据列表
     */
    public static void request(String requestId, List<DataRowDO> idList, String topic) {
        SyncFacade.request(requestId, idList, topic);
    }

    /**
     * 设置连接通道channel, 业务方实现此接口后交由CDSS来进行使用
     *
     * @param mChannel 传入的channel
     */
    public static void setChannel(Channel mChannel) {
        ChannelContainer.setChannel(mChannel);
    }

    /**
     * 开启debug模式
     */
    public static void openDebugMode() {
        LOG.openDebugMode();
    }

    /**
     * The private constructor keeps the class purely static.
     */
    private CDSS() {

    }
}

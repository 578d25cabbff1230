/*
 * Public entry points for topic setup, sync, upload and push-driven update. Every method wraps one
 * call to UpwardSync or DownwardSync in a Runnable on DoradoExecutorService and returns before
 * that call runs, so callers get no result or error back. The parameters are final so the
 * anonymous Runnables can capture them.
 */
package com.milavan.wireless.cdss.core.facade;

import com.milavan.wireless.cdss.core.DoradoExecutorService;
import com.milavan.wireless.cdss.core.DownwardSync;
import com.milavan.wireless.cdss.core.UpwardSync;
import com.milavan.wireless.cdss.core.compat.AppVersionManager;
import com.milavan.wireless.cdss.data.DataRowDO;
import com.milavan.wireless.cdss.utils.LOG;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务:处理初始化，主动获取一些初始化工作列表，命令，并刷新缓存等业务逻辑
 */
public class SyncFacade {

    /**
     * <strong>首次初始化topic或命令缓存列表</strong> </br>
     * 异步执行方式，外部应该在启动App的时候，进行一次初始化工作，确保必要的标记与环境变量正常 </br>
     *
     * @param topics topic列表
     */
    public static void initTopics(final String... topics) {
        // The app version is initialised before UpwardSync.init inside the same task, so it is in
        // place before topic init starts.
        DoradoExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                // 初始化app version
                AppVersionManager.initAppVersion();
                // Called with no arguments, topics is an empty array, not null.
                UpwardSync.init(topics);
            }
        });
    }

    /**
     * 取消初始化topic或命令缓存列表
     *
     * @param topics topic列表
     */
    public static void uninitTopics(final String... topics) {
        DoradoExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                if (LOG.debugMode) {
                    LOG.d("SyncFacade.uninitTopics now in thread:" + Thread.currentThread().getName());
                }

                UpwardSync.uninit(topics);
            }
        });
    }

    /**
     * <strong>致使同步指定的topics的版本号,有新版本会触发更新</strong> </br>
     * 聚合同步(请求最新页数据并比较更新版本号，如果发现版本号有变化，触发更新) <br/>
     * 异步执行方式 </br>
     *
     * @param topics topic列表
     */
    public static void syncTopics(final String... topics) {
        DoradoExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                if (LOG.debugMode) {
                    LOG.d("SyncFacade.syncTopics now in thread:" + Thread.currentThread().getName());
                }
                // Unlike initTopics, this path does not touch the app version.
                UpwardSync.syncSequence(topics);
            }
        });
    }

    /**
     * 发送一个上传请求给服务器
     *
     * @param topic     上传的业务类型
     * @param data      上传的内容
     * @param messageId 上传的唯一id(message)
     */
    public static void request(final String topic, final List<DataRowDO> data, final String messageId) {
        // The caller's list is captured by reference, so changes made to it before the task runs
        // are seen by the upload.
        DoradoExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                if (LOG.debugMode) {
                    LOG.d("SyncFacade.request by list, now in thread:" + Thread.currentThread().getName());
                }
                UpwardSync.request(topic, data, messageId);
            }
        });
    }

    /**
     * 发送一个上传请求给服务器
     *
     * @param topic     上传的业务类型
     * @param drdo      上传的内容
     * @param messageId 上传的唯一id(message)
     */
    public static void request(final String topic, final DataRowDO drdo, final String messageId) {
        // The single row is wrapped in a one-element list on the caller's thread so it can use the
        // list form of UpwardSync.request; a null drdo becomes a list holding one null.
        final List<DataRowDO> dataRowDOs = new ArrayList<DataRowDO>();
        dataRowDOs.add(drdo);
        DoradoExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                if (LOG.debugMode) {
                    LOG.d("SyncFacade.request by list, now in thread:" + Thread.currentThread().getName());
                }
                UpwardSync.request(topic, dataRowDOs, messageId);
            }
        });
    }

    /**
     * 发送一个上传请求给服务器，格式为字符串
     *
     * @param topic     上传的业务类型
     * @param data      上传内容
     * @param messageId 上传的唯一id(message)
     */
    public static void request(final String topic, final String data, final String messageId) {
        DoradoExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                if (LOG.debugMode) {
                    LOG.d("SyncFacade.request by string, now in thread:" + Thread.currentThread().getName());
                }
                // The string form goes to a separate UpwardSync.request overload, with no
                // conversion here.
                UpwardSync.request(topic, data, messageId);
            }
        });
    }


    /**
     * <strong>根据推送的数据触发下行更新</strong> </br>
     * 来源标记为"facade" </br>
     * 异步执行方式 </br>
     *
     */
    public static void notifyUpdate(String pushData) {
        // Tags the update with the source "facade" for the debug log.
        notifyUpdate(pushData, "facade");
    }

    /**
     * <strong>根据推送的数据触发下行更新</strong> </br>
     * 外部通过该facade，告知dorado有新的版本号，待更新 </br>
     * 异步执行方式 </br>
     *
     */
    public static void notifyUpdate(final String pushData, final String from) {
        DoradoExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                if (LOG.debugMode) {
                    LOG.d("SyncFacade.notifyUpdate from " + from + ", now in thread:" + Thread.currentThread().getName());
                }

                // from is used only in the log line; DownwardSync.update receives just the push
                // data.
                DownwardSync.update(pushData);
            }
        });
    }

}

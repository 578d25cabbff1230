/*
 * Lifecycle hooks for user logout and login; each hands its work to DoradoExecutorService and
 * returns before that work runs. unbindUser tears down the old user's sequence queue and clears
 * CDSSContext.userId. asyncInitOnBindUser re-uploads failed work, prunes old successful upload
 * records and resends pending ones for the bound user.
 */
package com.milavan.wireless.cdss.core.facade;

import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.core.DoradoExecutorService;
import com.milavan.wireless.cdss.core.SequenceManager;
import com.milavan.wireless.cdss.core.UpwardSync;
import com.milavan.wireless.cdss.core.persistence.UpwardRequestManager;
import com.milavan.wireless.cdss.monitor.sync.SyncMonitor;
import com.milavan.wireless.cdss.utils.LOG;

/**
 * 任务:处理消息管理，开启和关闭等业务逻辑
 */
public class BusinessFacade {

    /**
     * 负责用户注销后的dorado清理工作每当用户注销时 让dorado做相应的清理, 调用时机: 1:退出登录时 2.启动App发现未登录时 <br/>
     * 让dorado保存好必要的数据,避免丢失
     */
    public static void unbindUser() {
        // SequenceManager.unbindUser runs before userId is cleared, so it still sees the outgoing
        // user.
        DoradoExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                if (LOG.debugMode) {
                    LOG.d("BusinessFacade.unbindUser, now in thread:" + Thread.currentThread().getName());
                }
                // 清理上次userId的处理队列
                SequenceManager.unbindUser();
                // 清空userId. 新的userId在下次绑定时 设置
                CDSSContext.userId = null;
            }
        });
    }

    /**
     * 收到用户初始化的回调 <br/>
     * 在登录的时候开启一些优先级较低的工作，如:DB里面的数据搬运...<br/>
     * 该实现无顺序依赖，只异步处理
     */
    public static void asyncInitOnBindUser() {

        // The record pruning and the pending resend both read CDSSContext.userId when this task
        // runs, so they act on whichever user is bound at that moment.
        DoradoExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                // 启动上传信息。会从绑定用户的db里面加载数据上传
                // 上传被中/杀的act
                SyncMonitor.getInstance().reUploadFailAct();
                //清除相关userId一天前成功的记录
                UpwardRequestManager.getInstance().removeSuccessUpwardRequest();
                //加载等待上传的数据
                UpwardSync.sendWaitUpwardRequestFromDB();
            }
        });
    }
}

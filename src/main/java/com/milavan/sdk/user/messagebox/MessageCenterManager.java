package com.milavan.sdk.user.messagebox;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.sdk.common.constants.CNApis;
import com.milavan.sdk.common.util.Constants;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.top.model.TopData;
import com.milavan.sdk.user.api.ApiBaseParam;
import com.milavan.sdk.user.messagebox.http.MessageResponse;
import com.milavan.sdk.user.push.ACCSPushManager;
import com.milavan.sdk.user.push.IACCSListener;

import workflow.Chain2;
import workflow.ErrorListener;
import workflow.function.EndTask;

/**
 * The courier's message box: at login the messages are pulled and the unread count kept; a pushed
 * message-center message (message_type MSG_CENTER_MESSAGE) carries the new count. Each change is
 * broadcast as ACTION_UNREAD_COUNT_CHANGE. Destroyed at logout.
 */
public class MessageCenterManager {
    private static final String TAG = "MessageCenterManager";
    public static final String ACTION_UNREAD_COUNT_CHANGE = "milavan.cpsdk.message.unread.count.change";

    private static Context context;
    private static volatile int unreadMessageCount;

    private static final IACCSListener pushListener = new IACCSListener() {
        @Override
        public void onData(String data, String msgId) throws Exception {
            JSONObject json = JSON.parseObject(data);
            int type = json.containsKey("message_type") ? json.getIntValue("message_type") : json.getIntValue("messageType");
            if (type == Constants.MSG_CENTER_MESSAGE && json.containsKey("unreadAllMessageCount")) {
                setUnreadMessageCount(json.getIntValue("unreadAllMessageCount"));
            }
        }
    };

    /** Pulls every message group of the courier. */
    public static class MessagePullParam extends ApiBaseParam<MessageResponse> {
        @Override
        public String methodName() {
            return CNApis.REQUEST_MESSAGE_CENTER;
        }
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
        ACCSPushManager.registerListener(pushListener);
        Chain2.empty()
                .next(new MessagePullParam().fullAction())
                .finish(new EndTask<TopData<MessageResponse>>() {
                    @Override
                    public void end(TopData<MessageResponse> ret) {
                        if (ret.modelData != null && ret.modelData.isSuccess && ret.modelData.data != null) {
                            setUnreadMessageCount(ret.modelData.data.unreadAllMessageCount);
                        }
                    }
                })
                .onError(new ErrorListener() {
                    @Override
                    public void onError(Throwable throwable) {
                        Log.e(TAG, "message pull failed: " + throwable);
                    }
                })
                .getWorkflow();
    }

    public static void destroy() {
        ACCSPushManager.unregisterListener(pushListener);
        if (context != null) setUnreadMessageCount(0);
    }

    public static int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    private static void setUnreadMessageCount(int count) {
        unreadMessageCount = count;
        Intent intent = new Intent(ACTION_UNREAD_COUNT_CHANGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra("count", count);
        context.sendBroadcast(intent);
    }
}

package com.milavan.sdk.user.push;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.util.Constants;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.user.entity.Session;
import com.milavan.sdk.user.entity.User;
import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.core.channel.ChannelContainer;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import pushclient.PushClient;

/**
 * The SDK's push channel: binds the courier on the push client at login, hands his messages
 * (service SERVICE_ID) to the registered listeners and logs him out on a kick message. It starts
 * CDSS and opens its channel, whose push service carries the sync frames to SyncFacade, and binds
 * CDSS to the courier.
 */
public class ACCSPushManager {
    private static final String TAG = "ACCSPushManager";
    public static final String SERVICE_ID = "courier_sdk";
    public static final String CDSS_GROUP = "courier";
    /** Broadcast to the host app when the SDK logs the courier out; extra "reason". */
    public static final String ACTION_LOGOUT = "milavan.cpsdk.logout";

    private static final List<IACCSListener> listeners = new CopyOnWriteArrayList<>();
    private static Context context;

    private static final PushClient.Listener pushListener = new PushClient.Listener() {
        @Override
        public void onData(String serviceId, String userId, String dataId, byte[] data) {
            String msg = new String(data, StandardCharsets.UTF_8);
            if (isKick(msg, userId)) {
                logoutAndSendToApp(Constants.MSG_BE_KICKED);
                return;
            }
            for (IACCSListener listener : listeners) {
                try {
                    listener.onData(msg, dataId);
                } catch (Exception e) {
                    Log.e(TAG, "listener failed on " + msg, e);
                }
            }
        }

        @Override
        public void onResponse(String serviceId, String dataId, int errorCode, byte[] response) {
        }
    };

    private static boolean isKick(String msg, String userId) {
        try {
            JSONObject json = new JSONObject(msg);
            return json.optInt("message_type", -1) == Constants.MSG_BE_KICKED
                    && String.valueOf(userId).equals(json.optString("cn_user_id"));
        } catch (Exception e) {
            return false;
        }
    }

    public static void initialize(Context ctx) {
        context = ctx.getApplicationContext();
        PushClient client = PushClient.get(context);
        client.registerService(SERVICE_ID, pushListener);
        CDSSContext.init((Application) context, CDSS_GROUP);
        ChannelContainer.getChannel();
    }

    public static void login(Session session, User user) {
        PushClient.get(context).bindUser(user.getUserId());
        CDSSContext.bindUser(user.getUserId());
    }

    public static void logout() {
        PushClient.get(context).unbindUser();
        CDSSContext.unbindUser();
    }

    /**
     * Logs the courier out of the SDK and tells the host app why.
     */
    public static void logoutAndSendToApp(int reason) {
        CourierSDK.instance().logout();
        Intent intent = new Intent(ACTION_LOGOUT);
        intent.setPackage(context.getPackageName());
        intent.putExtra("reason", reason);
        context.sendBroadcast(intent);
    }

    public static void registerListener(IACCSListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public static void unregisterListener(IACCSListener listener) {
        listeners.remove(listener);
    }
}

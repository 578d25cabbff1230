/*
 * Tests the unread count of the message box. A receiver for ACTION_UNREAD_COUNT_CHANGE is
 * registered before login so no broadcast is missed. Login pulls the box, whose first group holds
 * two messages with one unread. Adding a message on the local server must raise the broadcast
 * count to 2, and marking it read must bring it back to 1. The @After step resets the server's
 * shared message list, so other tests see the same starting data.
 */
package com.milavan.sdk.user.messagebox;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.user.messagebox.model.SessionModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import localserver.Gateway;
import localserver.LocalServer;

import static com.milavan.sdk.user.ProfileTestSupport.idleUntil;
import static com.milavan.sdk.user.ProfileTestSupport.initSdk;
import static com.milavan.sdk.user.ProfileTestSupport.login;
import static org.junit.Assert.assertEquals;

/** The message box: pulled at login, raised by a pushed message, lowered by reading one. */
@RunWith(RobolectricTestRunner.class)
public class MessageBoxTest {

    /**
     * Puts m1 back to unread and drops m-test, so a later test starts from the unread count of one
     * asserted after login.
     */
    @SuppressWarnings("unchecked")
    @After
    public void removeTestMessages() {
        Map<String, Object> sdk = LocalServer.forTests().data("sdk");
        for (Map<String, Object> m : (List<Map<String, Object>>) sdk.get("messages")) {
            if ("m1".equals(m.get("message_id"))) m.put("read", false);
        }
        ((List<Map<String, Object>>) sdk.get("messages")).removeIf(m -> "m-test".equals(m.get("message_id")));
    }

    @Test
    public void pushedMessagesRaiseTheUnreadCountAndReadingOneLowersIt() {
        initSdk();
        // Starts at -1 so that "no broadcast yet" is not mistaken for a count of 0.
        final AtomicInteger broadcast = new AtomicInteger(-1);
        CourierSDK.instance().getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcast.set(intent.getIntExtra("count", -1));
            }
        }, new IntentFilter(MessageCenterManager.ACTION_UNREAD_COUNT_CHANGE));
        login();
        idleUntil(() -> MessageCenterManager.getMessageBox() != null);
        SessionModel group = MessageCenterManager.getMessageBox().getMessageDTOList().getList().get(0);
        assertEquals(2, group.getSubMessageDTOList().getMessageList().size());
        assertEquals(1, MessageCenterManager.getUnreadMessageCount());

        Map<String, Object> message = new LinkedHashMap<>();
        message.put("cn_user_id", "2200000001");
        message.put("message_id", "m-test");
        message.put("group_id", "g_sys");
        message.put("group_title", "系统消息");
        message.put("title", "新消息");
        message.put("info", "您有一条新消息");
        message.put("date", "2026-12-03 09:00:00");
        message.put("read", false);
        // The test makes no SDK call after adding the message; the wait relies on the SDK learning
        // of it and broadcasting the new count of 2.
        Gateway.addMessage(LocalServer.forTests(), message);
        idleUntil(() -> broadcast.get() == 2);
        assertEquals(2, MessageCenterManager.getUnreadMessageCount());

        // Marks the added message read by its id, which must broadcast 1.
        MessageCenterManager.updateMessageStatus("m-test");
        idleUntil(() -> broadcast.get() == 1);
        assertEquals(1, MessageCenterManager.getUnreadMessageCount());
    }
}

/*
 * Checks that remote log records are uploaded to the local test server's "profile" logs list. The
 * test counts the records already on the server, logs one record without a name and one with a
 * name, and waits until the list grows. It then expects exactly one new record, the named one.
 */
package com.milavan.sdk.common.util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import localserver.LocalServer;

import static com.milavan.sdk.user.ProfileTestSupport.idleUntil;
import static com.milavan.sdk.user.ProfileTestSupport.initSdk;
import static org.junit.Assert.assertEquals;

/** Named remote logs reach the server; a record without a name is not sent. */
@RunWith(RobolectricTestRunner.class)
public class RLogTest {

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> logs(String area, String key) {
        // Answers the server's live list, so each call sees records added since the last one.
        return (List<Map<String, Object>>) ((Map<String, Object>) LocalServer.forTests().data(area)).get(key);
    }

    @Test
    public void namedLogsReachTheServer() {
        initSdk();
        // Records left by earlier activity are counted, so the assertions only look at what this
        // test adds.
        final int named = logs("profile", "logs").size();
        // Empty name: this record must not reach the server.
        RLog.up("login_key", "");
        RLog.up("supply_login", "LoginActivity", "供货端登录");
        idleUntil(() -> logs("profile", "logs").size() > named);
        // Exactly one new record: the unnamed call added nothing, even though both calls came
        // before the wait.
        assertEquals(named + 1, logs("profile", "logs").size());
        // The new record sits at the old size's index, the end of the list, with key and name as
        // given.
        assertEquals("supply_login", logs("profile", "logs").get(named).get("log_key"));
        assertEquals("LoginActivity", logs("profile", "logs").get(named).get("log_name"));
    }
}

package com.milavan.wireless.cdss;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.os.Looper;

import com.milavan.wireless.cdss.core.DoradoExecutorService;
import com.milavan.wireless.cdss.core.SequenceManager;
import com.milavan.wireless.cdss.db.sqlite.SqliteDatabase;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import localserver.LocalServer;
import pushclient.PushClient;

/**
 * Starts the engine against the local server as the SDK does, and waits for its round trips.
 */
public final class SyncTestSupport {

    public interface Condition {
        boolean met() throws Exception;
    }

    /** CDSSContext.init with group "courier", the user bound on the engine and on the push client. */
    public static Application start(String user) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocalServer.forTests();
        CDSSContext.init(app, "courier");
        CDSSContext.bindUser(user);
        PushClient.get(app).bindUser(user);
        drain();
        return app;
    }

    /** Waits until the engine's executor has run every task queued so far. */
    public static void drain() throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        DoradoExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                done.countDown();
            }
        });
        if (!done.await(10, TimeUnit.SECONDS)) {
            fail("engine executor stuck");
        }
    }

    /** Polls the push client, runs the engine and the main looper until the condition holds. */
    public static void waitFor(String what, Condition condition) throws Exception {
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; ) {
            PushClient.get(null).pollNow();
            drain();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.met()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /** Whether the engine has applied every change the server has of the topic. */
    public static boolean caughtUp(String topic) {
        return SequenceManager.getForceSyncTopicSequence(new String[]{topic}).get(0).sequence
                == ((Number) serverTopic(topic).get("sequence")).longValue();
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Object> serverTopic(String topic) {
        Map<String, Object> cdss = LocalServer.forTests().data("cdss");
        return (Map<String, Object>) ((Map<String, Object>) cdss.get("topics")).get(topic);
    }

    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> serverList(String key) {
        Map<String, Object> cdss = LocalServer.forTests().data("cdss");
        return (List<Map<String, Object>>) cdss.get(key);
    }

    /** A single number from business.db. */
    public static long query(String sql, String... args) {
        Cursor c = SqliteDatabase.getInstance().getHelper().getReadableDatabase().rawQuery(sql, args);
        try {
            return c.moveToFirst() ? c.getLong(0) : -1;
        } finally {
            c.close();
        }
    }

    private SyncTestSupport() {
    }
}

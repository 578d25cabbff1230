package com.milavan.sdk.taking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.milavan.sdk.router.PagesTestSupport;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.Callable;

import localserver.Json;
import localserver.LocalServer;


/**
 * Shared by the order tests: the local server with the data file's orders afresh, and the SDK
 * started and the courier U1001 signed in, as the app does it.
 */
public final class OrdersTests {
    private OrdersTests() {
    }

    public static LocalServer start() throws Exception {
        LocalServer server = LocalServer.forTests();
        Map<String, Object> data = Json.parseObject(new String(
                Files.readAllBytes(new File("stubs/localserver/data.json").toPath()), StandardCharsets.UTF_8));
        server.data().put("orders", data.get("orders"));
        assertEquals("ok", PagesTestSupport.login(PagesTestSupport.CP, PagesTestSupport.USER));
        return server;
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Object> task(LocalServer server, String orderId) {
        for (Object t : (Iterable<Object>) ((Map<String, Object>) server.data("orders")).get("tasks")) {
            if (orderId.equals(((Map<String, Object>) t).get("order_id"))) return (Map<String, Object>) t;
        }
        throw new AssertionError("no task " + orderId);
    }

    /** Runs the main looper until the condition holds (background work included), at most 10 s. */
    public static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.call());
    }
}

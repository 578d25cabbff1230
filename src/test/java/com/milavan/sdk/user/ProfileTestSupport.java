package com.milavan.sdk.user;

import android.app.Application;

import com.milavan.sdk.router.PagesTestSupport;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import localserver.Gateway;

import static org.junit.Assert.assertEquals;

/** Starts the SDK as the app does against the local server and logs the courier U1001 in. */
public final class ProfileTestSupport {

    private ProfileTestSupport() {
    }

    public static Application initSdk() {
        return RuntimeEnvironment.getApplication();
    }

    public static Application initAndLogin() {
        Application app = initSdk();
        login();
        return app;
    }

    public static void login() {
        assertEquals("ok", PagesTestSupport.login(PagesTestSupport.CP, PagesTestSupport.USER));
    }

    public static <T> T waitFor(AtomicReference<T> value) {
        return PagesTestSupport.waitFor(value);
    }

    public static void idleUntil(Condition condition) {
        PagesTestSupport.idleUntil(condition);
    }

    /** The local gateway's methods by name, so a test can swap one in and put the given one back. */
    @SuppressWarnings("unchecked")
    public static Map<String, Gateway.Fn> gatewayMethods() throws ReflectiveOperationException {
        Field f = Gateway.class.getDeclaredField("METHODS");
        f.setAccessible(true);
        return (Map<String, Gateway.Fn>) f.get(null);
    }

    public interface Condition extends PagesTestSupport.Condition {
    }
}

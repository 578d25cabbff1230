package com.milavan.sdk.user;

import android.app.Application;
import android.os.Looper;

import com.milavan.sdk.CNCourierSDK;
import com.milavan.sdk.user.entity.UserInfo;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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
        UserInfo user = new UserInfo();
        user.setCpCode("YOUR_CP_CODE");
        user.setUserId("U1001");
        final AtomicReference<String> result = new AtomicReference<>();
        CNCourierSDK.instance().login(user, new LoginListener() {
            @Override
            public void onSuccess() {
                result.set("ok");
            }

            @Override
            public void onFailure(LoginError error) {
                result.set(String.valueOf(error));
            }
        });
        assertEquals("ok", waitFor(result));
    }

    public static <T> T waitFor(AtomicReference<T> value) {
        for (int i = 0; i < 500 && value.get() == null; i++) idleAndSleep();
        return value.get();
    }

    public static void idleUntil(Condition condition) {
        for (int i = 0; i < 500 && !condition.met(); i++) idleAndSleep();
        assertEquals("condition met", true, condition.met());
    }

    public interface Condition {
        boolean met();
    }

    private static void idleAndSleep() {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}

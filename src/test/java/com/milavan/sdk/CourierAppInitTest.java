/*
 * Calls the courier-app init directly on the SDK singleton with an empty messager and checks the
 * mode it sets. It then logs in through the test support and pumps the looper a hundred times to
 * show that no server time, security rule or update-dialog intent follows. The class does not
 * extend the app's base, so it starts the local server itself.
 */
package com.milavan.sdk;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.milavan.sdk.common.SDKEnv;
import com.milavan.sdk.common.helper.IAppMessager;
import com.milavan.sdk.common.model.SDKType;
import com.milavan.sdk.common.security.CPAppKeySupplier;
import com.milavan.sdk.router.PagesTestSupport;
import com.milavan.sdk.user.entity.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The courier app's init (baoGuoXiaInit): only order taking, and a login without the update checks.
 */
@RunWith(RobolectricTestRunner.class)
public class CourierAppInitTest {

    @Test
    public void courierAppInitTakesOrdersOnlyAndSkipsTheUpdateChecks() {
        LocalServer.forTests();
        Application app = RuntimeEnvironment.getApplication();
        // An empty implementation; the assertSame below checks only that the SDK keeps this very
        // object.
        IAppMessager messager = new IAppMessager() {
        };
        CourierSDK.instance().baoGuoXiaInit(app, new CPAppKeySupplier(app), "courier", SDKEnv.ONLINE, messager, false, false);
        assertTrue(CourierSDK.instance().isCourierAPP());
        assertEquals(SDKType.OnlyTaking, CourierSDK.instance().getSdkType());
        assertSame(messager, CourierSDK.instance().getAppMessager());

        UserInfo user = new UserInfo();
        user.setCpCode("YOUR_CP_CODE");
        user.setUserId("U1001");
        user.setCompany("示例公司");
        assertEquals("ok", PagesTestSupport.login(user));
        // no server time, version dialog or security rule after this login
        for (int i = 0; i < 100; i++) idle();
        // A deviation of 0 means no server time was applied after this login.
        assertEquals(0, CourierSDK.instance().getDeviation());
        assertNull(CourierSDK.instance().getSecurityRule());
        Intent started;
        // Drains every started intent, and none may carry the update-dialog URI.
        while ((started = shadowOf(app).getNextStartedActivity()) != null) {
            assertTrue(!"cp://appdialog".equals(started.getDataString()));
        }
    }

    /**
     * Runs posted tasks, then sleeps 10 ms. On interruption the thread's interrupt status is
     * restored rather than lost.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}

package com.ixvoro.android.bexrunnerguoguo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.ixvoro.android.bexrunnerguoguo.bean.UserValidationResult;
import com.ixvoro.android.bexrunnerguoguo.request.LoginRequest;
import com.ixvoro.android.bexrunnerguoguo.util.Md5Util;
import com.ixvoro.android.bexrunnerguoguo.util.UserSession;

import java.util.Map;
import java.util.concurrent.Callable;

import localserver.LocalServer;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/**
 * The app as it starts (TestBexApplication: BexApplication from the manifest) and the local server
 * behind it.
 */
public abstract class AppTestBase {

    protected LocalServer server;
    protected BexApplication app;

    @Before
    public void startApp() {
        server = LocalServer.forTests();
        app = (BexApplication) RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds (background work posts to it). */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.call());
    }

    public static Intent awaitStarted(final Activity activity) throws Exception {
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Waits for the activity to start the screen named, past any other it starts first. */
    public static Intent awaitStarted(final Activity activity, final String className) throws Exception {
        final Intent[] found = new Intent[1];
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
                    if (i.getComponent() != null && className.equals(i.getComponent().getClassName())) found[0] = i;
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    /** Logs the user in as the saved session, the way the splash does. */
    public static UserValidationResult logIn(String user, String password, String site) {
        UserValidationResult result = new LoginRequest().requestLogin(user, Md5Util.md5(password), site);
        UserSession.setUser(result);
        UserSession.getInstance().setTokenError(false);
        return result;
    }

    @SuppressWarnings("unchecked")
    protected Map<String, Object> appData() {
        return (Map<String, Object>) server.data("app");
    }
}

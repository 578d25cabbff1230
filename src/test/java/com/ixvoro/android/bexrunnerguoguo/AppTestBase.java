package com.ixvoro.android.bexrunnerguoguo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.ixvoro.android.bexrunnerguoguo.bean.UserValidationResult;
import com.ixvoro.android.bexrunnerguoguo.db.DatabaseHelper;
import com.ixvoro.android.bexrunnerguoguo.request.LoginRequest;
import com.ixvoro.android.bexrunnerguoguo.util.Md5Util;
import com.ixvoro.android.bexrunnerguoguo.util.LogUtil2;
import com.ixvoro.android.bexrunnerguoguo.util.UpdateManager;
import com.ixvoro.android.bexrunnerguoguo.util.UserSession;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;

import localserver.LocalServer;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.acra.ACRA;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The app as it starts (BexApplication from the manifest), the local server behind it, and an
 * uncaught exception handler that keeps ACRA from ending the test JVM.
 */
@Config(application = BexApplication.class)
public abstract class AppTestBase {

    protected LocalServer server;
    protected BexApplication app;

    @Before
    public void startApp() throws Exception {
        // a thread of the test before may have made them again on its application
        reset(UserSession.class, "instance");
        reset(UpdateManager.class, "instance");
        server = LocalServer.forTests();
        app = (BexApplication) RuntimeEnvironment.getApplication();
        // ORMLite keeps one helper per JVM: open it on this application's database
        OpenHelperManager.setHelper(null);
        app.databaseHelper = OpenHelperManager.getHelper(app, DatabaseHelper.class);
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            public void uncaughtException(Thread t, Throwable e) {
                e.printStackTrace();
            }
        });
    }

    /** The app's singletons outlive one test's application: let the next test start afresh. */
    @After
    public void resetApp() throws Exception {
        reset(ACRA.class, "mApplication");
        reset(UserSession.class, "instance");
        reset(UpdateManager.class, "instance");
        reset(LogUtil2.class, "logFilePath");
    }

    static void reset(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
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

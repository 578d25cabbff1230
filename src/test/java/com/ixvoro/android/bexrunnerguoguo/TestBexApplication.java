package com.ixvoro.android.bexrunnerguoguo;

import com.ixvoro.android.bexrunnerguoguo.util.LogUtil2;
import com.ixvoro.android.bexrunnerguoguo.util.UpdateManager;
import com.ixvoro.android.bexrunnerguoguo.util.UserSession;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.lang.reflect.Field;

import localserver.LocalServer;


/**
 * Robolectric starts this in place of the manifest's BexApplication (robolectric.properties): the
 * app's own start, with the clients pointed at the local server first, on singletons cleared of the
 * test before (ORMLite's helper, ACRA, the session), and with an uncaught exception printed instead
 * of reaching ACRA, which would end the test JVM.
 * ACRA stays joined: a report made through it still reaches the app's sender.
 */
public class TestBexApplication extends BexApplication {

    @Override
    public void onCreate() {
        try {
            for (String[] f : new String[][]{{"org.acra.ACRA", "mApplication"},
                    {UserSession.class.getName(), "instance"}, {UpdateManager.class.getName(), "instance"},
                    {LogUtil2.class.getName(), "logFilePath"}}) {
                Field field = Class.forName(f[0]).getDeclaredField(f[1]);
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        OpenHelperManager.setHelper(null);
        LocalServer.forTests();
        super.onCreate();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            public void uncaughtException(Thread t, Throwable e) {
                System.err.println("uncaught in " + t.getName() + " (ACRA would end the process)");
                e.printStackTrace();
            }
        });
    }
}

package com.milavan.sdk.router;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milavan.sdk.CNCourierSDK;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.model.DialogModel;
import com.milavan.sdk.common.util.PreferencesUtils;
import com.milavan.sdk.user.LoginError;
import com.milavan.sdk.user.LoginListener;
import com.milavan.sdk.user.entity.UserInfo;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Starts the SDK as the app does, against the local server; logs couriers in. */
public final class PagesTestSupport {
    /** Couriers of the local server's data (stubs/localserver/data.json, "sdk"). */
    public static final String CP = "YOUR_CP_CODE";
    public static final String USER = "U1001";
    public static final String OTHER_USER = "U1002";

    private PagesTestSupport() {
    }

    public static Application initSdk() {
        Application app = RuntimeEnvironment.getApplication();
        followTheSdkPreferences();
        return app;
    }

    /**
     * PreferencesUtils keeps the preferences of the application it first saw (one per process in the
     * app), while Robolectric makes a new application for every test: let it use the SDK's current
     * preferences at each call, whichever test loaded it first.
     */
    private static void followTheSdkPreferences() {
        try {
            Field preferences = PreferencesUtils.class.getDeclaredField("preferences");
            Field editor = PreferencesUtils.class.getDeclaredField("editor");
            preferences.setAccessible(true);
            editor.setAccessible(true);
            final SharedPreferences.Editor[] edit = new SharedPreferences.Editor[1];
            preferences.set(null, Proxy.newProxyInstance(SharedPreferences.class.getClassLoader(),
                    new Class<?>[]{SharedPreferences.class}, new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
                            return m.invoke(CourierSDK.instance().preferences(), args);
                        }
                    }));
            editor.set(null, Proxy.newProxyInstance(SharedPreferences.Editor.class.getClassLoader(),
                    new Class<?>[]{SharedPreferences.Editor.class}, new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
                            if (edit[0] == null) edit[0] = CourierSDK.instance().preferences().edit();
                            Object result = m.invoke(edit[0], args);
                            if (m.getName().equals("commit") || m.getName().equals("apply")) edit[0] = null;
                            return result instanceof SharedPreferences.Editor ? proxy : result;
                        }
                    }));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String login(String cpCode, String userId) {
        UserInfo user = new UserInfo();
        user.setCpCode(cpCode);
        user.setUserId(userId);
        return login(user);
    }

    /** Logs the courier in and waits for the answer: "ok" or the failure's message. */
    public static String login(UserInfo user) {
        final AtomicReference<String> result = new AtomicReference<>();
        CNCourierSDK.instance().login(user, new LoginListener() {
            @Override
            public void onSuccess() {
                result.set("ok");
            }

            @Override
            public void onFailure(LoginError error) {
                result.set(error.message);
            }
        });
        waitFor(result);
        return result.get();
    }

    /** The first view of the type under v that shows the text, or null. */
    public static <T extends TextView> T withText(View v, Class<T> type, String text) {
        if (type.isInstance(v) && text.contentEquals(((TextView) v).getText())) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = withText(((ViewGroup) v).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The next activity started, passing over the update dialog the after-login version check may open. */
    public static Intent nextStarted() {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && "cp://appdialog".equals(intent.getDataString())
                && ((DialogModel) intent.getParcelableExtra("dialog_model")).isDownload);
        return intent;
    }

    /** Idles the main looper until the value is set (background work answers through it). */
    public static <T> T waitFor(AtomicReference<T> value) {
        for (int i = 0; i < 500 && value.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
        return value.get();
    }

    public static void idleUntil(Condition condition) {
        for (int i = 0; i < 500 && !condition.met(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
        assertEquals("condition met", true, condition.met());
    }

    public interface Condition {
        boolean met();
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}

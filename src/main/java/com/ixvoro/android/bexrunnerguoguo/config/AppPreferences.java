/*
 * Keeps app settings in Android SharedPreferences, spread over three kinds of store. There is a
 * default app-wide store, per-user stores named from the session's user code, and an
 * "app_preferences" store holding login fields encrypted with EncryptUtil and a fixed key. Every
 * named store is reached through getPreferences, which falls back to the default store for an
 * empty name. So per-user reads made before any user is known land in the default store. Every
 * write uses commit(), which saves synchronously before returning.
 */
package com.ixvoro.android.bexrunnerguoguo.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.ixvoro.android.bexrunnerguoguo.BexApplication;
import com.ixvoro.android.bexrunnerguoguo.util.UserSession;
import com.ixvoro.android.libs.encrypt.EncryptUtil;

import org.joda.time.DateTime;

public class AppPreferences {

    private final static int SEND_MAIL_FREQUENCY = 3;

    // Allows sending at most once per SEND_MAIL_FREQUENCY minutes and records the send time
    public static boolean canSendMail() {
        // With no stored time the default 0 is the epoch, so the first call on a device always
        // passes.
        long lastTime = getDefaultPreferences().getLong("last_send_mail_time", 0);

        DateTime dtNow = DateTime.now();
        // Example: last send at 10:00 and now 10:02 gives 9:59, not after 10:00, so it returns
        // false; at 10:04 it gives 10:01, so it returns true.
        boolean canSend = dtNow.minusMinutes(SEND_MAIL_FREQUENCY).isAfter(lastTime);
        if (canSend) {
            // The time is written only when sending is allowed, so refused calls do not push the
            // window forward.
            getDefaultPreferences().edit().putLong("last_send_mail_time", dtNow.getMillis()).commit();
        }
        return canSend;
    }

    /**
     * Stored in the default store rather than a per-user one, so the flag can be read before any
     * user is loaded.
     */
    public static boolean setLogoutApp(boolean isLogoutApp) {
        return getDefaultPreferences().edit().putBoolean("logout_app", isLogoutApp).commit();
    }

    public static boolean isLogoutApp() {
        return getDefaultPreferences().getBoolean("logout_app", false);
    }

    /**
     * Defaults to true when never written; with no logged-in user this reads the default store.
     */
    public static boolean isAutoLogin() {
        return getUserPreferences().getBoolean("auto_login", true);
    }

    public static SharedPreferences getUserPreferences() {
        return getPreferences(UserSession.getUserCode());
    }

    /**
     * Unlike getUserPreferences, a null user code still gives the non-empty name "null_guoguo"
     * through string concatenation, so this never falls back to the default store.
     */
    public static SharedPreferences getGuoguoPreferences() {
        return getPreferences(UserSession.getUserCode() + "_guoguo");
    }

    public static SharedPreferences getPreferences(String preference) {
        return TextUtils.isEmpty(preference) ?
                getDefaultPreferences() :
                BexApplication.getInstance().getSharedPreferences(preference, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getDefaultPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(BexApplication.getInstance());
    }

    public static void setGuoguoInitSuccessful(boolean isSuccessful) {
        getGuoguoPreferences().edit().putBoolean("guoguo_init_successfull", isSuccessful).commit();
    }

    private static final String app_preferences = "app_preferences";

    private static final String key_username = "key_username";

    /**
     * Null or empty input is written as given, without encryption; otherwise the bytes in the
     * platform default charset are encrypted first. If anything throws, the trace is printed and
     * nothing is stored.
     */
    public static void setUsername(String user) {
        try {
            if (!TextUtils.isEmpty(user))
                user = EncryptUtil.encrypt(user.getBytes(), "YOUR_ENCRYPT_KEY");
            getPreferences(app_preferences).edit().putString(key_username, user)
                    .commit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns "" when nothing was stored and the decrypted text otherwise. Returns null if reading
     * or decrypting throws, so callers must handle both empty and null.
     */
    public static String getUsername() {
        try {
            String user = getPreferences(app_preferences).getString(
                    key_username, "");
            if (!TextUtils.isEmpty(user))
                user = EncryptUtil.decrypt(user, "YOUR_ENCRYPT_KEY");
            return user;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    private static final String key_sitecode = "key_sitecode";

    /**
     * Same scheme as setUsername, under key_sitecode in the same app_preferences store.
     */
    public static void setSiteCode(String sitecode) {
        try {
            if (!TextUtils.isEmpty(sitecode))
                sitecode = EncryptUtil.encrypt(sitecode.getBytes(), "YOUR_ENCRYPT_KEY");
            getPreferences(app_preferences).edit().putString(key_sitecode, sitecode).commit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same return rules as getUsername: "" when unset, null on failure.
     */
    public static String getSiteCode() {
        try {
            String user = getPreferences(app_preferences).getString(key_sitecode, "");
            if (!TextUtils.isEmpty(user))
                user = EncryptUtil.decrypt(user, "YOUR_ENCRYPT_KEY");
            return user;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    private static final String key_password = "key_password";

    /**
     * Same scheme as setUsername, under key_password.
     */
    public static void setPassword(String pwd) {
        try {
            if (!TextUtils.isEmpty(pwd)) {
                pwd = EncryptUtil.encrypt(pwd.getBytes(), "YOUR_ENCRYPT_KEY");
            }
            getPreferences(app_preferences).edit().putString(key_password, pwd).commit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same return rules as getUsername: "" when unset, null on failure.
     */
    public static String getPassword() {
        try {
            String pwd = getPreferences(app_preferences).getString(
                    key_password, "");
            if (!TextUtils.isEmpty(pwd)) {
                pwd = EncryptUtil.decrypt(pwd, "YOUR_ENCRYPT_KEY");
            }
            return pwd;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
}

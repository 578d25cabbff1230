/*
 * Holds the logged-in user and a token-error flag for the whole app through a lazily created
 * singleton. The static getters read the cached UserValidationResult. On first need it is loaded
 * as JSON from the KeyValueModel row "key_login_user" and stays in memory. setUser replaces the
 * cached user and writes it back to that row. The token-error flag is read once in the constructor
 * from the row "key_token_error" and written back only when it changes.
 */
package com.ixvoro.android.bexrunnerguoguo.util;

import com.ixvoro.android.androidlibs.common.json.JsonUtil;
import com.ixvoro.android.bexrunnerguoguo.bean.KeyValueModel;
import com.ixvoro.android.bexrunnerguoguo.bean.UserValidationResult;
import com.ixvoro.android.bexrunnerguoguo.db.DatabaseHelper;
import com.ixvoro.android.bexrunnerguoguo.log.LogUtils;

import java.util.List;

import org.joda.time.DateTime;

public class UserSession {

    /**
     * volatile is needed for the double-checked locking in getInstance, so no thread sees a partly
     * built instance.
     */
    private static volatile UserSession instance;
    private static final byte[] lock = new byte[1];

    public static UserSession getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new UserSession();
                }
            }
        }
        return instance;
    }

    /**
     * Every static getter goes through here; each returns null when no user is cached or stored.
     */
    public static UserValidationResult getUser() {
        return getInstance().getCachedUser();
    }

    public static String getHsUserGuid() {
        UserValidationResult user = getUser();
        return user != null ? user.HsUserGuid : null;
    }

    public static String getUserCode() {
        UserValidationResult user = getUser();
        return user == null ? null : user.UserCode;
    }

    public static String getUserName() {
        UserValidationResult user = getUser();
        return user == null ? null : user.UserName;
    }

    public static String getSiteCode() {
        UserValidationResult user = getUser();
        return user == null ? null : user.SiteCode;
    }

    public static String getSiteName() {
        UserValidationResult user = getUser();
        return user == null ? null : user.SiteName;
    }

    public static String getSiteType() {
        UserValidationResult user = getUser();
        return user == null ? null : user.SiteType;
    }

    /**
     * Reads the same HsUserGuid field as getHsUserGuid.
     */
    public static String getUserGuid() {
        UserValidationResult user = getUser();
        return user == null ? null : user.HsUserGuid;
    }

    public static String getToken() {
        UserValidationResult user = getUser();
        return user != null ? user.Token : null;
    }

    public static boolean setUser(UserValidationResult user) {
        return getInstance().saveUser(user);
    }

    private UserValidationResult validationResult;
    private DatabaseHelper dbHelper;
    /**
     * Stays true when no key_token_error row exists; a found row sets it true only when its value
     * is exactly "true".
     */
    private boolean tokenError = true;

    private UserSession() {
        dbHelper = DatabaseHelper.getInstance();
        try {
            KeyValueModel model = dbHelper.getDao(KeyValueModel.class).queryBuilder().limit(1L).where().eq("Key", "key_token_error").queryForFirst();
            if (model != null) {
                tokenError = model.Value.equals("true");
            }
        } catch (Exception e) {
            // A failed lookup flips the field from its initial true to false and tries to save
            // false.
            setTokenError(false);
        }
    }

    private boolean saveUser(UserValidationResult user) {
        boolean result = false;
        try {
            // The cached user is replaced before the write, so even if the write throws, later
            // getters see the new user while this returns false.
            this.validationResult = user;
            KeyValueModel model = new KeyValueModel();
            model.Key = "key_login_user";
            model.Value = JsonUtil.toJson(validationResult);
            model.SaveDate = DateTime.now();
            model.InvalidDate = null;
            dbHelper.getDao(KeyValueModel.class).createOrUpdate(model);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private UserValidationResult getCachedUser() {
        // When no row exists the field stays null, so each call repeats the query until a user is
        // saved.
        if (validationResult == null) {
            loadUserFromDb();
        }
        return validationResult;
    }

    private boolean loadUserFromDb() {
        boolean result = false;
        try {
            List<KeyValueModel> list = dbHelper.getDao(KeyValueModel.class).queryBuilder().where().eq("Key", "key_login_user").query();
            if (list != null && list.size() != 0) {
                // Only the first matching row is used.
                String json = list.get(0).Value;
                validationResult = JsonUtil.fromJson(json, UserValidationResult.class);
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public void setTokenError(boolean isTokenError) {
        // An unchanged value returns early, so no database write happens.
        if (tokenError == isTokenError) {
            LogUtils.info("don't need setTokenError");
            return;
        }
        // The field changes before the write, so after a failed save the in-memory value and the
        // stored value differ.
        tokenError = isTokenError;
        try {
            KeyValueModel model = new KeyValueModel();
            model.Key = "key_token_error";
            model.Value = isTokenError ? "true" : "false";
            model.SaveDate = DateTime.now();
            model.InvalidDate = null;
            dbHelper.getDao(KeyValueModel.class).createOrUpdate(model);
            LogUtils.debug("save TokenError:" + isTokenError);
        } catch (Exception e) {
            LogUtils.error("save TokenError info fail", e);
        }
    }

    public boolean isTokenError() {
        return tokenError;
    }
}

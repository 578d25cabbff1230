/*
 * Implements the account service on a private SharedPreferences file, and caches the session and
 * user profile in fields that are filled lazily from stored JSON. Login runs a workflow chain in
 * this order: a register request, conversion of the reply into a saved session, a check of the
 * server profile against the caller's profile with an optional update request, and finally saving
 * the user. After that it attaches ACCS push, queues partner-list and template downloads, and
 * loads route maps before reporting success. Failures clear the stored session, except for one
 * error sub code that only marks the device frozen. Saving or clearing the session notifies weakly
 * held AccountListener objects.
 */
package com.milavan.sdk.user.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.toolbox.JsonObjectRequest;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.CPJsonObjectRequest;
import com.milavan.sdk.common.constants.CNApis;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.router.ResultCallback;
import com.milavan.sdk.top.TopException;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;
import com.milavan.sdk.user.ErrorEnum;
import com.milavan.sdk.user.LoginError;
import com.milavan.sdk.user.LoginListener;
import com.milavan.sdk.user.api.login.LoginRegisterRequest;
import com.milavan.sdk.user.api.login.LoginResponse;
import com.milavan.sdk.user.api.login.UpdateUserInfoRequest;
import com.milavan.sdk.user.api.login.UserInfoModel;
import com.milavan.sdk.user.entity.Session;
import com.milavan.sdk.user.entity.User;
import com.milavan.sdk.user.entity.UserInfo;
import com.milavan.sdk.user.push.ACCSPushManager;

import java.lang.ref.WeakReference;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import workflow.function.Task2;
import workflow.function.EndTask;
import workflow.ErrorHandler;
import workflow.Chain2;

public class BaseAccountService implements AccountService {
    private static final String TAG = BaseAccountService.class.getSimpleName();

    protected Context context;
    /**
     * Backed by the private "cn_account" file, which holds the session, user_info, openId,
     * sessionCode, appkey and appSecret entries.
     */
    protected SharedPreferences prefs;

    /**
     * Weak references, so registering does not keep a listener alive; the caller must hold its own
     * reference, or events stop once the listener is collected.
     */
    private final CopyOnWriteArrayList<WeakReference<AccountListener>> listeners = new CopyOnWriteArrayList<>();
    private String appKey;
    /**
     * Null until updateKeyAndSecret is called, because the constructor takes only the key.
     */
    private String appSecret;
    /**
     * Cached copies: null means not yet read from preferences, while an empty object means either
     * read or cleared.
     */
    private Session session;
    private User user;
    private UserInfo cpUserInfo;

    public BaseAccountService(Context context, String appKey) {
        this.context = context;
        this.appKey = appKey;
        prefs = context.getSharedPreferences("cn_account", Context.MODE_PRIVATE);
    }

    @Override
    public Session session() {
        // Loads only on first use; once a Session is cached, later calls never reread preferences,
        // even if another process writes them.
        if (session == null) {
            try {
                session = JSON.parseObject(prefs.getString("session", null), Session.class);
                Log.e(TAG, "ACCOUNT ----------------> 外存读取 session, process: " + android.os.Process.myPid() + " ,session:" + session);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A missing or unparsable entry falls back to an empty Session, which is cached but
            // not written back, so callers never get null.
            if (session == null) {
                session = new Session();
            }
        }
        return session;
    }

    @Override
    public User userInfo() {
        if (user == null) {
            try {
                user = JSON.parseObject(prefs.getString("user_info", null), User.class);
                Log.e(TAG, "ACCOUNT ----------------> 外存读取 userInfo, process: " + android.os.Process.myPid() + " ,userInfo:" + user);

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Same fallback as session(): an empty User is cached and returned instead of null,
            // and it is not persisted.
            if (user == null) {
                user = new User();
            }
        }
        return user;
    }

    @Override
    public UserInfo cpUserInfo() {
        // Only login assigns this, so it is null until the first login call in this process.
        return cpUserInfo;
    }

    @Override
    public String token() {
        // Read fresh from preferences on every call rather than cached; null when no token entry
        // exists.
        return prefs.getString("token", null);
    }

    @Override
    public void saveSession(Session session) {
        this.session = session;
        // Besides the full JSON, the user id and session code are stored under their own keys, so
        // the session must be non-null because its getters are called; apply writes
        // asynchronously.
        prefs.edit()
                .putString("session", JSON.toJSONString(session))
                .putString("openId", session.getCnUserID())
                .putString("sessionCode", session.getSession())
                .apply();
        // Listeners are told only after the in-memory field and the pending write are both
        // updated.
        dispatchAccountChanged();
    }

    @Override
    public void saveUserInfo(User userInfo) {
        this.user = userInfo;
        // Unlike saveSession, this does not notify any listener.
        prefs.edit()
                .putString("user_info", JSON.toJSONString(userInfo))
                .apply();

    }

    @Override
    public void login(Context context, final UserInfo cpUser, final LoginListener listener) {
        // Set before the chain starts, so cpUserInfo() reflects the latest attempt even when that
        // login fails.
        this.cpUserInfo = cpUser;
        // Steps run in order: request, unwrap the data, save the session, take the profile, then
        // compare and possibly update it; the end task receives the final model, and errors go to
        // the handler below.
        Chain2
                .empty()
                .<TopDataWrap<LoginResponse>>map(new Task2<Void, TopDataWrap<LoginResponse>>() {
                    @Override
                    public TopDataWrap<LoginResponse> call(Void v) {
                        // Built inside the chain, so an empty cp code or user id reaches onFailure.
                        return new LoginRegisterRequest(cpUser).connect();
                    }
                })
                .<LoginResponse>filter(new Task2<TopDataWrap<LoginResponse>, LoginResponse>() {
                    @Override
                    public LoginResponse call(TopDataWrap<LoginResponse> topRet) {
                        return topRet.data;
                    }
                })
                .<LoginResponse>filter(new Task2<LoginResponse, LoginResponse>() {
                    @Override
                    public LoginResponse call(LoginResponse in) {
                        // The session is saved here, before the profile check; if that check later
                        // fails, handleLoginUpdate clears it again.
                        return handleSession(in);
                    }
                })
                .<UserInfoModel>filter(new Task2<LoginResponse, UserInfoModel>() {
                    @Override
                    public UserInfoModel call(LoginResponse in) {
                        return in.userInfo;
                    }
                })
                .<UserInfoModel>filter(new Task2<UserInfoModel, UserInfoModel>() {
                    @Override
                    public UserInfoModel call(UserInfoModel in) {
                        // Returns null when a profile update was sent and failed, which sends the
                        // end task into its failure branch.
                        return handleUserInfoUpdate(cpUser, in);
                    }
                })
                .onEnd(new EndTask<UserInfoModel>() {
                    @Override
                    public void end(UserInfoModel in) {
                        // A null model means the profile update failed; success is passed as true
                        // only for a non-null model.
                        if (in != null) {
                            handleLoginUpdate(true, in, listener);
                        } else {
                            handleLoginUpdate(false, in, listener);
                        }
                    }
                })
                .filterWith(new ErrorHandler() {
                    @Override
                    public void onError(Throwable e) {
                        // Errors reaching this handler become listener callbacks through
                        // handleLoginException.
                        handleLoginException(e, listener);
                    }
                })
                .getWorkflow();
    }

    private void handleLoginException(Throwable e, LoginListener listener) {
        // A TopException with sub code "203" is not treated as fatal: the stored user is flagged
        // device-frozen and no session data is cleared.
        if (e instanceof TopException && "203".equals(((TopException) e).topError.sub_code)) {
            User user = userInfo();
            user.setDeviceFrozen(true);
            saveUserInfo(user);
            // Reports success without running handleLoginUpdate, so no ACCS login, downloads or
            // map loading happen on this path.
            listener.onSuccess();
        } else {
            // Every other error wipes session and user data before the failure is reported, using
            // a message from ApiHandler that shows no toast.
            clearSession();
            String msg = ApiHandler.handleExceptionNoToast(e);
            listener.onFailure(new LoginError(msg, e));
        }
    }

    /**
     * 处理登录后的用户信息结果：成功则保存用户、登录ACCS并拉取配置，失败则清除会话
     */
    private void handleLoginUpdate(Boolean success, UserInfoModel userInfo, final LoginListener listener) {
        if (success) {
            Log.d(TAG, "login (update) success user online : " + userInfo.toString());
            // Replaces the stored user with a fresh object, so fields not copied in
            // translateUserModel, such as the device-frozen flag, go back to the defaults of a new
            // User.
            saveUserInfo(translateUserModel(userInfo));
            // saveUserInfo has just set the user field, so ACCS receives the new profile together
            // with the session saved earlier in the chain.
            accsLogin(session(), user);
            // The partner list and templates are only queued here; their results are not awaited
            // before success is reported.
            getCpInfo();
            getTemplateList();
            // onSuccess is called only from the done callback of the map load for the user's
            // cpCode, so the caller's continuation waits on that load.
            CourierSDK.instance().getRouterPresenter().loadMapsFromRemote(userInfo().getCpCode(), new ResultCallback() {
                @Override
                public void done() {
                    listener.onSuccess();
                }
            });
        } else {
            // Reached when the profile update request failed; the session saved in handleSession
            // is removed.
            clearSession();
            listener.onFailure(new LoginError(ErrorEnum.UserUpdateFailure));
        }
    }


    private User translateUserModel(UserInfoModel userModel) {
        User userInfo = new User();
        userInfo.setAlipayId(userModel.alipayId);
        userInfo.setAlipayAccount(userModel.alipayAccount);
        userInfo.setAvatarUrl(userModel.avatarUrl);
        userInfo.setCity(userModel.city);
        userInfo.setCompany(userModel.company);
        userInfo.setCompanyType(userModel.companyType);
        userInfo.setCpCode(userModel.cpCode);
        userInfo.setDuty(userModel.duty);
        userInfo.setEmployeeNo(userModel.employeeNo);
        userInfo.setIdentityCard(userModel.identityCard);
        userInfo.setName(userModel.name);
        // cnUserId fills both the open id and the user id, while mobile maps to phone.
        userInfo.setOpenID(userModel.cnUserId);
        userInfo.setPhone(userModel.mobile);
        userInfo.setUserId(userModel.cnUserId);
        userInfo.setWorkStation(userModel.workStation);
        return userInfo;
    }

    private LoginResponse handleSession(LoginResponse in) {
        // Builds the session from sessionData and signatureData, both of which must be non-null;
        // the numeric timestamp is stored as a string.
        Session session = new Session();
        session.setSession(in.sessionData.sessionId);
        LoginResponse.SignatureData signatureData = in.signatureData;
        session.setAppToken(signatureData.appToken);
        session.setDoMain(signatureData.domain);
        session.setNonce(signatureData.nonce);
        session.setSignature(signatureData.signature);
        session.setTimestamp(String.valueOf(signatureData.timestamp));
        // cnUserID is set only when the reply contains a userInfo block.
        if (in.userInfo != null) {
            UserInfoModel userInfoModel = in.userInfo;
            session.setCnUserID(userInfoModel.cnUserId);
        }
        this.session = session;
        saveSession(session);
        return in;
    }

    private UserInfoModel handleUserInfoUpdate(UserInfo local, UserInfoModel userInfoModel) {
        // Compares seven text fields of the caller's profile with the server copy, and any
        // difference forces an update; the local profile must be non-null. Example: a null local
        // name and a server name "Li" give true, while two null city values give false.
        userInfoModel.shouldUpdate =
                needUpdate(local.getAvatarUrl(), userInfoModel.avatarUrl) ||
                        needUpdate(local.getCompany(), userInfoModel.company) ||
                        needUpdate(local.getCity(), userInfoModel.city) ||
                        needUpdate(local.getDuty(), userInfoModel.duty) ||
                        needUpdate(local.getEmployeeNo(), userInfoModel.employeeNo) ||
                        needUpdate(local.getName(), userInfoModel.name) ||
                        needUpdate(local.getWorkStation(), userInfoModel.workStation);

        if (userInfoModel.shouldUpdate) {
            // Merges extra caller data into the model before sending it; the request returns its
            // result directly inside this chain step, and that result decides success.
            userInfoModel.readOtherInfoFromCP(local);
            TopDataWrap<Boolean> ret = new UpdateUserInfoRequest(userInfoModel).startAction().start();
            if (!ret.is_success) {
                // A rejected update is signalled by null rather than by an exception, so it
                // reaches the end task and not the error handler.
                userInfoModel = null;
            }
        }
        return userInfoModel;
    }

    /**
     * Null-safe inequality: null vs null is false, null vs "a" is true, and "a" vs null is true
     * because equals(null) is false.
     */
    private boolean needUpdate(String original, String ret) {
        if (original == null) {
            return ret != null;
        } else {
            return !original.equals(ret);
        }
    }

    private boolean needUpdate(int original, int ret) {
        return original != ret;
    }

    private boolean isLegalPhone(String phone) {
        if (TextUtils.isEmpty(phone)) return false;
        // matches() checks the whole string, so only a 1 followed by exactly ten more digits
        // passes; a twelve-digit value fails.
        Pattern p = Pattern.compile("^1\\d{10}");
        Matcher m = p.matcher(phone);
        return m.matches();
    }

    /**
     * 方便测试，进行字段替换，仅在开发阶段有效
     *
     * @param cpCode new code
     */
    @Override
    public void updateCPCode(String cpCode) {
        // Ignored outside debug mode; in debug it edits the cached user and persists it without
        // notifying listeners.
        if (CourierSDK.instance().isDebug()) {
            User user = userInfo();
            user.setCpCode(cpCode);
            saveUserInfo(user);
        }
    }

    public void getCpInfo() {
        CPJsonObjectRequest.RequestHandler handler = new CPJsonObjectRequest.RequestHandler() {
            @Override
            public void onResponseSuccess(JSONObject json) {
                try {
                    // If the version or cp_list data is missing, the JSONException is thrown
                    // before commit, so neither key is saved; commit writes synchronously on the
                    // callback thread.
                    CourierSDK.instance().preferences().edit()
                            .putString("cpinfoversion", json.getString("version"))
                            .putString("cpinfo", json.getJSONObject("cp_list").getJSONArray("logistics_company_dto").toString())
                            .commit();
                    Log.d(TAG, "cp info update: " + json.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // On failure the previously stored list and version are left untouched.
            @Override
            public void onResponseFailed(SimpleMsg error) {
            }
        };

        // Sends the stored cpinfoversion, which is "0" before any successful fetch, and bypasses
        // the Volley response cache.
        JsonObjectRequest jsonObjectRequest = CPJsonObjectRequest.generatorLKJsonObjectRequest("milavan_guoguo_graborder_getcplist_response", getCpInfoParams(), handler);
        jsonObjectRequest.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(jsonObjectRequest);
    }

    public void getTemplateList() {
        CPJsonObjectRequest.RequestHandler handler = new CPJsonObjectRequest.RequestHandler() {
            @Override
            public void onResponseSuccess(JSONObject result) {
                try {
                    // Data is saved only when both template_list and its sms_template array exist;
                    // otherwise the stored templates stay as they were.
                    if (result != null && result.has("template_list")) {
                        if (result.getJSONObject("template_list").has("sms_template")) {
                            CourierSDK.instance().preferences().edit()
                                    .putString("template_list_info", result.getJSONObject("template_list").getJSONArray("sms_template").toString())
                                    .commit();
                            // The version is stored only together with templates, so a reply
                            // carrying just a version does not advance it.
                            if (result.has("version")) {
                                //更新模板版本
                                CourierSDK.instance().preferences().edit()
                                        .putString("template_version", result.getString("version"))
                                        .apply();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponseFailed(SimpleMsg error) {

            }
        };

        // As in getCpInfo, this sends the stored template_version (default "0") and skips response
        // caching.
        JsonObjectRequest jsonObjectRequest = CPJsonObjectRequest.generatorLKJsonObjectRequest(CNApis.RESPONSE_TEMPLATE_LIST, getTemplateListParams(), handler);
        jsonObjectRequest.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(jsonObjectRequest);
    }

    @Override
    public void logout() {
        // Local data is cleared first, which notifies listeners, and then the ACCS channel is
        // detached.
        clearSession();
        accsLogout();
    }

    private void clearSession() {
        // Empty objects rather than null, so session() and userInfo() do not reload the removed
        // entries; the app key, secret, token and cpUserInfo are kept.
        session = new Session();
        user = new User();
        prefs.edit()
                .remove("session")
                .remove("openId")
                .remove("sessionCode")
                .remove("user_info")
                .apply();
        dispatchAccountChanged();
    }

    protected void dispatchAccountChanged() {
        // The list is copied on write, so listeners may be added or removed meanwhile.
        for (WeakReference<AccountListener> ref : listeners) {
            // Listeners that have already been collected are skipped.
            AccountListener listener = ref.get();
            if (listener != null) {
                listener.onAccountChanged(this);
            }
        }
    }

    protected void dispatchProfileChanged() {
        // Same pass as dispatchAccountChanged, but it calls onProfileChanged.
        for (WeakReference<AccountListener> ref : listeners) {
            AccountListener listener = ref.get();
            if (listener != null) {
                listener.onProfileChanged(this);
            }
        }
    }

    @Override
    public void addListener(AccountListener listener) {
        // Null is ignored; adding the same listener twice registers it twice, and it is then
        // notified twice for each event.
        if (listener != null) listeners.add(new WeakReference<>(listener));
    }

    @Override
    public void removeListener(AccountListener listener) {
        if (listener != null) {
            for (WeakReference<AccountListener> ref : listeners) {
                // Matches by identity and removes only the first match, so a listener added twice
                // needs two calls.
                if (ref.get() == listener) {
                    listeners.remove(ref);
                    break;
                }
            }
        }
    }

    @Override
    public boolean isLogin() {
        // May trigger the lazy read in session(); the answer comes from isOK on that Session
        // object.
        return session().isOK();
    }

    @Override
    public void updateKeyAndSecret(String appKey, String appSecret) {
        // Updates memory and preferences; apply writes asynchronously, but appKey() and
        // appSecrect() return the new values at once.
        this.appKey = appKey;
        this.appSecret = appSecret;
        prefs.edit()
                .putString("appkey", appKey)
                .putString("appSecret", appSecret)
                .apply();
    }

    @Override
    public String appKey() {
        return appKey;
    }

    @Override
    public String appSecrect() {
        return appSecret;
    }

    @Override
    public void accsLogin(Session session, User userInfo) {
        // Delegates to ACCSPushManager; login calls this after saving the translated user.
        ACCSPushManager.login(session, userInfo);
    }

    @Override
    public void accsLogout() {
        ACCSPushManager.logout();
    }

    private TreeMap<String, String> getLoginParams(User userInfo) {
        TreeMap<String, String> params = new TreeMap<>();
        // session_code is sent only when a session id exists, and calling session() may first load
        // it from preferences.
        if (session().getSession() != null) {
            params.put("session_code", session().getSession());
        }
        // TreeMap keeps the parameters sorted by key.
        params.put("method", "milavan.member.login.check");
        params.put("cp_code", userInfo.getCpCode());
        params.put("cp_user_id", userInfo.getUserId());
        params.put("client_type", "android");
        return params;
    }

    private TreeMap<String, String> getCpInfoParams() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("method", "milavan.guoguo.graborder.getcplist");
        // Defaults to "0" until getCpInfo has stored a version from a reply.
        params.put("version", CourierSDK.instance().preferences().getString("cpinfoversion", "0"));
        return params;
    }

    private TreeMap<String, String> getTemplateListParams() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("method", CNApis.TEMPLATE_LIST);
        // Defaults to "0" until a template reply carrying a version has been stored.
        params.put("version", CourierSDK.instance().preferences().getString("template_version", "0"));
        return params;
    }
}

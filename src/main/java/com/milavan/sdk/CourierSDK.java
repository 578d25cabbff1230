/*
 * Acts as the single process-wide entry point of the courier SDK. One lazily created instance
 * holds the application context and the storage, networking, signing, analytics and routing
 * objects that other code reaches through its getters. Each of the four init methods funnels into
 * initSDKInternal, which builds these components in a fixed order, and login depends on the
 * account service built there. A successful login starts the server clock sync, version, patch and
 * security-rule requests through workflow chains, and loads the day's location record. Login also
 * starts the web containers, face auth and a time-change receiver, and navigation gates each home
 * page behind account checks.
 */
package com.milavan.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.taobao.windvane.WindVaneSDK;
import android.taobao.windvane.config.EnvEnum;
import android.taobao.windvane.config.WVAppParams;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.taobao.windvane.jsbridge.api.WVAPI;
import android.taobao.windvane.util.PhoneInfo;
import android.text.TextUtils;
import android.view.Gravity;

import com.alibaba.security.rp.RPSDK;
import com.alipay.mobile.context.H5GlobalApplication;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.baseprovider.H5BaseAppProvider;
import com.alipay.mobile.nebula.provider.H5AppProvider;
import com.alipay.mobile.nebula.util.H5Utils;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.milavan.android.log.CNLog;
import com.milavan.kurama.patch.KuramaInstaller;
import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.common.SDKEnv;
import com.milavan.sdk.common.base.CPJsonObjectRequest;
import com.milavan.sdk.common.base.ImageCacheManager;
import com.milavan.sdk.common.base.Preconditions;
import com.milavan.sdk.common.base.RequestManager;
import com.milavan.sdk.common.constants.CNApis;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.helper.IAppMessager;
import com.milavan.sdk.common.helper.KuramaPatchProcessor;
import com.milavan.sdk.common.helper.OrderContactContract;
import com.milavan.sdk.common.helper.SmsTemplateCacheHelper;
import com.milavan.sdk.common.model.DialogModel;
import com.milavan.sdk.common.model.SDKType;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.sdk.common.security.AppKeySupplier;
import com.milavan.sdk.common.security.BlackBoxSignature;
import com.milavan.sdk.common.security.BlackBoxes;
import com.milavan.sdk.common.security.CPAppKeySupplier;
import com.milavan.sdk.common.security.Signature;
import com.milavan.sdk.common.trace.LocationDayData;
import com.milavan.sdk.common.util.DateTimeUtil;
import com.milavan.sdk.common.util.Environment;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.util.PhoneCallUtils;
import com.milavan.sdk.common.util.PreferencesUtils;
import com.milavan.sdk.common.util.Toasts;
import com.milavan.sdk.common.webview.PushUrlRequest;
import com.milavan.sdk.common.webview.WVRequest;
import com.milavan.sdk.common.webview.plugin.H5EventPlugin;
import com.milavan.sdk.common.webview.plugin.H5JsApiPlugin;
import com.milavan.sdk.common.weex.base.WeexManager;
import com.milavan.sdk.router.RouterPresenter;
import com.milavan.sdk.router.Routers;
import com.milavan.sdk.router.URLMaps;
import com.milavan.sdk.top.HttpEngine;
import com.milavan.sdk.top.ITopSign;
import com.milavan.sdk.top.model.TopData;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;
import com.milavan.sdk.user.ConfigManager;
import com.milavan.sdk.user.ErrorEnum;
import com.milavan.sdk.user.LoginError;
import com.milavan.sdk.user.LoginListener;
import com.milavan.sdk.user.OrderChangeListener;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.account.AccountService;
import com.milavan.sdk.user.account.BaseAccountService;
import com.milavan.sdk.user.api.CheckKuramaPatchParam;
import com.milavan.sdk.user.api.CheckVersionParam;
import com.milavan.sdk.user.api.KuramaPatchResponseModel;
import com.milavan.sdk.user.api.OssInfoParam;
import com.milavan.sdk.user.api.OssInfoResponseModel;
import com.milavan.sdk.user.api.PreventParam;
import com.milavan.sdk.user.api.SecurityRuleResponse;
import com.milavan.sdk.user.api.VersionDataEntity;
import com.milavan.sdk.user.api.VersionDataResponse;
import com.milavan.sdk.user.entity.ConfigData;
import com.milavan.sdk.user.entity.UserInfo;
import com.milavan.sdk.user.messagebox.MessageCenterManager;
import com.milavan.sdk.user.push.ACCSPushManager;
import com.milavan.wireless.locus.LocationManager;
import com.milavan.wireless.locus.Locus;
import com.milavan.wireless.locus.model.SimpleLocation;
import com.litesuits.common.data.DataKeeper;
import com.litesuits.common.assist.Toastor;
import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.Checker;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.ut.mini.UTAnalytics;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import me.drakeet.library.CrashWoodpecker;

import org.json.JSONException;
import org.json.JSONObject;

import workflow.Chain2;
import workflow.function.ConditionTask;
import workflow.function.EndTask;
import workflow.function.Task2;

public class CourierSDK extends CNCourierSDK {

    /**
     * Created on the first call to instance() and reused after that. Most component getters below
     * return null until an init method has run.
     */
    private static CourierSDK instance;
    private static final String TAG = "CourierSDK";
    private SDKEnv sdkEnv = SDKEnv.ONLINE;
    /**
     * Upper bound of the in-memory image cache, 10*1024*1024 = 10485760 bytes. getMemCacheSize
     * applies it as a cap on one eighth of the heap limit.
     */
    private static int MEMO_IMAGECACHE_SIZE = 10*1024*1024;
    /**
     * Disk image cache of 52428800 bytes, written as PNG at quality 100. These values are passed
     * to ImageCacheManager in initSDKBaseComponent.
     */
    private static int DISK_IMAGECACHE_SIZE = 50*1024*1024;
    private static Bitmap.CompressFormat DISK_IMAGECACHE_COMPRESS_FORMAT = Bitmap.CompressFormat.PNG;
    private static int DISK_IMAGECACHE_QUALITY = 100;
    private String appKey;
    private DataKeeper dataKeeper;
    private AccountService accountService;
    private Context context;
    private static final int NEW_ORDER = 20;
    private static final int ORDER_CANCEL = 21;
    private com.litesuits.go.SmartExecutor sdkExecutor;
    private LiteOrm liteOrm;
    private Signature signature;
    /**
     * Chooses the analytics key pair and the reported version in initUserTrackerInternal. Only
     * baoGuoXiaInit sets it true; the other init methods reset it to false.
     */
    private boolean isCourierAPP = false;
    private boolean isDebangAPP = false;
    private boolean debug = false;
    /**
     * Normalised by setChannel. demoInit passes this field on unchanged, so there it keeps its
     * previous value or the default.
     */
    private String channel = "DEFAULT_CHANNEL";
    private Toastor toastor;
    private HttpEngine httpEngine;
    /**
     * Reported to analytics as the app version when not running as the courier app, and passed to
     * face auth. getAppVersion also returns it when the host package's version can't be read.
     */
    private String sdkVersion = "5.0.0-SNAPSHOT";
    private ConfigData configData;
    private OrderChangeListener orderChangeListener;
    private OrderContactContract orderContactContract;
    private IAppMessager mAppMessager;
    private H5Service h5Service;
    private RouterPresenter routerPresenter;
    /**
     * Remembered by checkAndNavigate so that checkAndNavigateContinue can retry the same
     * destination after a prerequisite page. Before any navigation it points at the taking home
     * page.
     */
    private String lastNavigateUrlKey = URLMaps.TAKING_HOME;
    private int activityCount = 0;
    /**
     * baoGuoXiaInit narrows this to OnlyTaking and sets checkSDKUpdate false, which skips the
     * post-login time sync, version, patch and security-rule requests. No other init method
     * touches checkSDKUpdate.
     */
    private SDKType sdkType = SDKType.All;
    private boolean checkSDKUpdate = true;
    /**
     * Filled asynchronously by requestSecurityRule after login. It stays null until that response
     * arrives.
     */
    private String securityRule;
    /**
     * Holds activities added through activityPush. Every access goes through a synchronized
     * method, so finishActivityAll can't interleave with a push or pop made through these methods.
     */
    private ArrayList<Activity> activityList = new ArrayList<>();

    //定位信息
    private LocationDayData todayLocationData;

    /**
     * Creates the shared instance on the first call and returns the same object afterwards.
     */
    public static CourierSDK instance() {
        if (instance == null) {
            instance = new CourierSDK();
        }
        return instance;
    }

    /**
     * Returns the application context stored by initSDKInternal, or null before any init method
     * has run.
     */
    public Context getApplicationContext() {
        return context;
    }
    /**
     * 寄件sdk初始化
     */
    public void baoGuoXiaInit(Context context, AppKeySupplier appKeySupplier, String channel,
            SDKEnv env, IAppMessager appMessager,
            boolean isDebug,
            boolean isDebangAPP) {
        // These flags are set before initSDKInternal because initUserTrackerInternal reads debug
        // and isCourierAPP while it runs. A non-null env is persisted by changeEnv during that
        // call.
        this.debug = isDebug;
        sdkType = SDKType.OnlyTaking;
        checkSDKUpdate = false;
        isCourierAPP = true;
        this.isDebangAPP = isDebangAPP;
        mAppMessager = appMessager;
        initSDKInternal(context, env, appKeySupplier, channel);
    }
    //使用demo工程初始化
    public void demoInit(Context context, AppKeySupplier appKeySupplier) {
        // Passes a null env, so initSDKWithEnv keeps the environment persisted by an earlier run,
        // or the ONLINE default. The current channel field is used without going through
        // setChannel.
        isCourierAPP = false;
        initSDKInternal(context, null, appKeySupplier, channel);
    }

    /**
     * 默认初始化
     */
    @Override
    public void init(Context context, String channel) {
        // Resets to the full SDK type and builds the app key supplier from the context. The
        // channel normalised by setChannel is what reaches the analytics tracker.
        isCourierAPP = false;
        sdkType = SDKType.All;
        setChannel(channel);
        initSDKInternal(context, null, new CPAppKeySupplier(context), this.channel);
    }

    /**
     * 按需求初始化
     */
    @Override
    public void initWithType(Context context, String channel, SDKType sdkType) {
        // Same as init, except that the caller's SDKType is kept and exposed through getSdkType.
        this.sdkType = sdkType;
        isCourierAPP = false;
        setChannel(channel);
        initSDKInternal(context, null, new CPAppKeySupplier(context), this.channel);
    }

    /**
     * 公共登录
     */
    @Override
    public void login(final UserInfo userinfo, final LoginListener listener) {
        // A null user fails at once without contacting the account service. In that case the web
        // containers, face auth and time listener below are not started either.
        if (userinfo == null) {
            listener.onFailure(new LoginError(ErrorEnum.UserInfoMissed));
        } else {
            // When the incoming user id differs from the stored user's, the cached SMS template
            // list is emptied and its version reset to "0", so the previous user's templates
            // aren't reused. The same user keeps them. This needs accountService, so init must
            // have run first.
            if (accountService().userInfo() != null
                    && !TextUtils.equals(accountService().userInfo().getUserId(), userinfo.getUserId())) {
                preferences().edit()
                        .putString("template_list_info", "")
                        .putString("template_version", "0")
                        .commit();
            }
            // The user's cp code becomes the channel before login, so analytics events from here
            // on carry it.
            setChannel(userinfo.getCpCode());
            // The login result arrives through this callback. The three calls after this statement
            // run once login() returns, whatever the outcome.
            accountService.login(context, userinfo, new LoginListener() {

                @Override
                public void onSuccess() {
                    // Runs the post-login requests only when checkSDKUpdate is true.
                    if (checkSDKUpdate){
                        syncServerTime();
                        checkVersion(userinfo.getCpCode());
                        checkKuramaPatch();
                        requestSecurityRule(userinfo.getUserId());
                    }
                    String day = DateTimeUtil.getNowString("yyyy-MM-dd");
                    // Looks up today's location record for this cp code and CN user id. The first
                    // matching row is reused, so counters continue across logins on the same day.
                    // Otherwise a fresh record starting now is created in memory and not saved
                    // here.
                    List<LocationDayData> rows = liteOrm.query(QueryBuilder.create(LocationDayData.class)
                            .where("day=?", new Object[]{day})
                            .whereAnd("cp_code=?", new Object[]{userinfo.getCpCode()})
                            .whereAnd("user_id=?", new Object[]{accountService.session().getCnUserID()}));
                    if(!Checker.isEmpty(rows)){
                        todayLocationData = rows.get(0);
                    } else {
                        String startTime = DateTimeUtil.getNowString("yyyy-MM-dd HH:mm:ss");
                        todayLocationData = new LocationDayData(day,userinfo.getCpCode(),accountService.session().getCnUserID(),startTime);
                    }
                    //从新重置短信文案数据
                    SmsTemplateCacheHelper.instance().resetData();
                    // The message center is set up here and torn down in logout.
                    // listener.onSuccess comes last, so the caller already sees today's location
                    // data and the message center.
                    MessageCenterManager.init(context);
                    listener.onSuccess();
                }

                @Override
                public void onFailure(LoginError error) {
                    listener.onFailure(error);
                }
            });

            // Starts the web container and face auth, using the environment from getSdkEnv().
            initWindvane();
            initFaceAuthSDK(getSdkEnv());
            // 时间改变监听器
            initTimeListener();
        }
    }

    private void syncServerTime(){

        // Parameters go into a TreeMap, which keeps them in key order; getSignByParams signs the
        // same sorted type.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("method", "taobao.time.get");
        JsonObjectRequest request =
                CPJsonObjectRequest.generatorLKJsonObjectRequestWithNonstandardReponse(
                        Request.Method.GET, "time_get_response", params, new
                                CPJsonObjectRequest.RequestHandler() {

                                    @Override
                                    public void onResponseSuccess(JSONObject response) {
                                        try {
                                            // Reads time_get_response.time as yyyy-MM-dd HH:mm:ss
                                            // in the device's default time zone and stores server
                                            // minus local time. A server reading of 12:00:05
                                            // against a local 12:00:00 gives a deviation of 5000
                                            // ms; a negative value means the device clock is
                                            // ahead.
                                            JSONObject mtopRequest = response.getJSONObject
                                                    ("time_get_response");
                                            String getTime = mtopRequest.getString("time");
                                            SimpleDateFormat format = new SimpleDateFormat
                                                    ("yyyy-MM-dd HH:mm:ss");
                                            Date date = format.parse(getTime);
                                            Date now = new Date(System.currentTimeMillis());
                                            deviation = date.getTime() - now.getTime();
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    // A failed request is ignored, so deviation keeps its last
                                    // value.
                                    @Override
                                    public void onResponseFailed(SimpleMsg msg) {

                                    }
                                });
        // Caching is off so a stored response is never reused; an old server time would yield a
        // wrong deviation.
        request.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(request);
    }

    /**
     * patchVersion 为该值时清除本地已安装的 patch
     */
    private static final String CLEAN_KURAMA_PATCH="-100";

    private void checkKuramaPatch(){
        // The installed patch version comes from the patchVersionFile preferences, or 0 when none
        // is recorded, and is sent as a string.
        SharedPreferences pre=context.getSharedPreferences("patchVersionFile", Context.MODE_PRIVATE);
        int currentPatchVersion=pre.getInt("patchVersion",0);
        Chain2.empty()
                .next(new CheckKuramaPatchParam(String.valueOf(currentPatchVersion),"CourierSDK").startAction())
                .map(new Task2<TopDataWrap<KuramaPatchResponseModel>, KuramaPatchResponseModel>() {
                    @Override
                    public KuramaPatchResponseModel call(TopDataWrap<KuramaPatchResponseModel> topData) {
                        // Unwraps the response so later steps see only the patch model.
                        return topData.data;
                    }
                })
                .filterWithCondition(new ConditionTask<KuramaPatchResponseModel>() {
                    @Override
                    public boolean judge(KuramaPatchResponseModel kuramaPatchResponseModel) {
                        // When the server answers "-100", the installed patch is cleaned as a side
                        // effect of the filter. The chain continues to the download step only if
                        // an objectKey is present, so a clean reply without one stops here.
                        if(!TextUtils.isEmpty(kuramaPatchResponseModel.patchVersion)&&
                                kuramaPatchResponseModel.patchVersion.equals(CLEAN_KURAMA_PATCH)){
                                KuramaInstaller.cleanPatch(context, "CourierSDK");
                        }
                        return !TextUtils.isEmpty(kuramaPatchResponseModel.objectKey);
                    }
                })
                .end(new EndTask<KuramaPatchResponseModel>() {
                    @Override
                    public void end(KuramaPatchResponseModel kuramaPatchResponseModel) {
                        // Fetches the storage info synchronously inside the end task, then hands
                        // it to KuramaPatchProcessor together with the patch model.
                        TopDataWrap<OssInfoResponseModel> ossInfoResult=new OssInfoParam().connect();
                        new KuramaPatchProcessor(context).processKuramaPatch(ossInfoResult.data,kuramaPatchResponseModel);
                    }
                }).getWorkflow();
    }

    private void checkVersion(final String cpCode) {
        Chain2.empty()
                .next(instance().getHttpEngine().createAction(new CheckVersionParam(cpCode)))
                .filter(new Task2<TopData<VersionDataResponse>, VersionDataEntity>() {
                    @Override
                    public VersionDataEntity call(TopData<VersionDataResponse> m) {
                        return m.modelData.data;
                    }
                })
                .finish(new EndTask<VersionDataEntity>() {
                    @Override
                    public void end(VersionDataEntity versionDataEntity) {
                        if (versionDataEntity != null){
                            if (versionDataEntity.needUpdate){
                                // The bundle carries the update and force-update flags. The dialog
                                // model carries the download URL with isDownload set, for the
                                // dialog shown through Routers.
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("extra.need.update", true);
                                bundle.putBoolean("extra.need.force.update", versionDataEntity.needForceUpdate);

                                DialogModel dialogModel = new DialogModel();
                                dialogModel.title = context.getString(R.string.sdk_update_tips);
                                dialogModel.msg = versionDataEntity.updateDescription;

                                dialogModel.PositiveButtonText = context.getString(R.string.sdk_update_sure);
                                dialogModel.NegativeButtonText = context.getString(R.string.sdk_update_cancel);

                                dialogModel.url = versionDataEntity.downloadUrl;
                                dialogModel.extraData = bundle;
                                dialogModel.isDownload = true;

                                Routers.showDialogIfInitialised(context,dialogModel);
                            }
                        }
                    }
                })
                .onError(ApiHandler.<TopDataWrap<VersionDataResponse>>defaultErrorListener())
                .getWorkflow();
    }

    private void requestSecurityRule(final String userId){
        Chain2.empty()
                .next(new PreventParam(userId).startAction())
                .end(new EndTask<TopDataWrap<SecurityRuleResponse>>() {
                    @Override
                    public void end(TopDataWrap<SecurityRuleResponse> top) {
                        // Overwrites securityRule on each successful response; getSecurityRule
                        // returns it.
                        securityRule = top.data.security_rule;
                    }
                })
                .getWorkflow();
    }

    /**
     * 去往取件主页
     */
    @Override
    public void navigateToTakingOrder(Activity activity) {
        // The navigate methods differ only in the URLMaps key they hand to checkAndNavigate.
        checkAndNavigate(activity, URLMaps.TAKING_HOME);
    }

    /**
     * 去往派件主页
     */
    @Override
    public void navigateToDeliveryOrder(Activity activity) {
        checkAndNavigate(activity, URLMaps.DELIVERY_HOME);
    }

    /**
     * 去往派件地图
     */
    @Override
    public void navigateToDeliveryMap(Activity activity) {
        checkAndNavigate(activity, URLMaps.DELIVERY_MAP);
    }

    /**
     * 去往等待揽收
     */
    @Override
    public void navigateToWaitCollect(Activity activity) {
        checkAndNavigate(activity, URLMaps.TAKING_ORDER_UNCOMPLETED_LIST);
    }

    /**
     * 检查登录信息是否完善，并跳转
     */
    private void checkAndNavigate(Activity activity, String urlKey) {
        // The flag and urlKey are recorded first, so checkAndNavigateContinue can retry the same
        // target. The checks run in order and the first missing prerequisite wins: a frozen device
        // goes to DEVICE_CHECK, an empty phone goes to MOBILE_BIND with mobile_change NO/false,
        // and an empty getAlipayId() or identity card goes to ALIPAY_BIND. urlKey opens only when
        // all checks pass, and userInfo() must be non-null.
        PreferencesUtils.setValue("is_first_nav_to_home", true);
        lastNavigateUrlKey = urlKey;
        // 0、设备冻结
        if (accountService.userInfo().isDeviceFrozen()) {
            Phoenix.navigation(activity, URLMaps.DEVICE_CHECK).start();
        } else if (com.litesuits.common.assist.Check.isEmpty(accountService.userInfo().getPhone())) {
            // 1、是否绑定了手机号
            Phoenix.navigation(activity, URLMaps.MOBILE_BIND).appendQueryParameter(
                    "mobile_change", "NO").thenExtra().putBoolean(
                    "mobile_change", false).start();
        } else if (com.litesuits.common.assist.Check.isEmpty(accountService.userInfo().getAlipayId())) {
            // 2、是否绑定了支付宝
            Phoenix.navigation(activity, URLMaps.ALIPAY_BIND).start();
        } else if (com.litesuits.common.assist.Check.isEmpty(accountService.userInfo().getIdentityCard())) {
            // 3、身份证信息是否录入
            Phoenix.navigation(activity, URLMaps.ALIPAY_BIND).start();
        } else {
            Routers.startIfInitialised(activity, urlKey);
        }
    }

    private String getUrlByKey(Activity activity, String urlKey) {
        String toUrl = "";
        Intent intent = Phoenix.navigation(activity, urlKey).getIntent();
        if (intent != null && intent.getData() != null) {
            String url = intent.getData().toString();
            if (url.startsWith("cp://weex?url=")) {
                try {
                    toUrl = URLDecoder.decode(url.replace("cp://weex?url=", ""), "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        return toUrl;
    }

    public void checkAndNavigateContinue(Activity activity) {
        // Resumes the most recent destination after a prerequisite page, running all the checks
        // again.
        checkAndNavigate(activity, lastNavigateUrlKey);
    }

    /**
     * 注册订单变化监听器
     */
    @Override
    public void registerOrderChangeListener(OrderChangeListener orderChangeListener) {
        // Only one listener is held. Registering a new one replaces the previous one, and
        // notifyOrderNumberChanged calls whichever is current.
        this.orderChangeListener = orderChangeListener;
    }

    /**
     * 设置订单联系接口
     */
    @Override
    public void initOrderContact(OrderContactContract orderContactContract) {
        this.orderContactContract = orderContactContract;
    }

    /**
     * 解除注册订单变化监听器
     */
    @Override
    public void unRegisterOrderChangeListener() {
        orderChangeListener = null;
    }

    public OrderContactContract getOrderContactContract() {
        return orderContactContract;
    }

    /**
     * 登出登录
     */
    @Override
    public void logout() {
        // Skips the account service if init never ran. The time receiver is unregistered and its
        // reference cleared, so a second logout doesn't unregister it again.
        if (accountService != null) {
            accountService.logout();
        }
        if (timeChangedReceiver != null) {
            context.unregisterReceiver(timeChangedReceiver);
            timeChangedReceiver = null;
        }
        MessageCenterManager.destroy();
    }

    /**
     * 是否已经登录
     */
    @Override
    public boolean isLogin() {
        // A frozen device counts as logged in even without an active session; checkAndNavigate
        // sends such users to the device check page.
        return accountService.isLogin() || accountService.userInfo().isDeviceFrozen();
    }

    /**
     * sdk初始化
     */
    private boolean initSDKInternal(Context context, SDKEnv sdkEnv, @NonNull AppKeySupplier appKeySupplier, String channel) {
        // Order matters here. The application context must be stored before initCNLog and the
        // tracker read it. dataKeeper must exist (initSDKBaseComponent) before changeEnv writes to
        // it. The environment must be settled before initSDKWithEnv sets the base URL and
        // RouterPresenter is keyed by its name.
        KuramaInstaller.loadPatch(context,"CourierSDK");
        Preconditions.checkNotNull(appKeySupplier);
        // The casts to Application in initUserTrackerInternal, initNebula and Locus.init are made
        // on this stored application context. BlackBoxSignature still receives the caller's
        // context.
        this.context = context.getApplicationContext();
        initCNLog();
        if (debug) {
        }
        // The supplier is read once per init. The key feeds BlackBoxSignature, the analytics
        // authentication and, through initSDKBaseComponent, the account service.
        appKey = appKeySupplier.get();
        signature = new BlackBoxSignature(context, appKey);
        initUserTrackerInternal(appKey, channel);

        // 初始化 nebula
        initNebula();

        //初始化Weex
        WeexManager.init(context);
        initSDKBaseComponent(context, appKey);
        // A null env leaves sdkEnv as it is; initSDKWithEnv then lets a persisted env override it.
        changeEnv(sdkEnv);
        initSDKWithEnv(context);
        //初始化路由: the route cache is kept per environment
        routerPresenter = new RouterPresenter(context, getSdkEnv().name());
        // Loads the bundled URL maps into the router before any navigation can use it.
        routerPresenter.initURLRouterWithLocalMaps();

        //初始化ACCS消息推送
        ACCSPushManager.initialize(context);
        // 定位：最新位置由 Locus 提供
        Locus.init((Application) this.context, "courier_trail");

        //初始化配置中心
        ConfigManager.initConfigCenter();
        // 6.0 以下系统添加电话联系人
        if (Environment.getDeviceSDK() < Build.VERSION_CODES.M) {
            // Below API 23 a fixed contact from string resources is added on every init. From API
            // 23 onward this step is skipped.
            PhoneCallUtils.addContact(this.context, this.context.getString(R.string.cn_milavan_phone_name), this.context
                    .getString(R.string.cn_milavan_phone_number));
        }
        // Toasts are registered to show centred.
        Toasts.register(context, Gravity.CENTER);

        // Always returns true, and no caller in this class uses the result.
        return true;
    }

    private void initTimeListener() {
        // A manual time or time-zone change triggers a new server clock sync, so deviation follows
        // the new local clock. ACTION_TIME_TICK is also in the filter but matches neither branch.
        timeChangedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                //设置了时间
                if (action.equals(Intent.ACTION_TIME_CHANGED)) {
                    syncServerTime();
                }
                //设置了系统时区
                else if (action.equals(Intent.ACTION_TIMEZONE_CHANGED)) {
                    syncServerTime();
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        // Registered on the application context and unregistered in logout.
        context.registerReceiver(timeChangedReceiver, intentFilter);
    }

    private void initCNLog() {
        // Reads this.context, so it must run after initSDKInternal stores it. Logcat output is
        // then switched off.
        CNLog.init(getApplicationContext(),
                "CourierSDK");
        CNLog.logcatPrinter.setEnable(false);
    }

    /**
     * 子模块组件初始化
     */
    private void initSDKBaseComponent(Context context, String appKey) {

        // Each component is created only while still null, so a later init call reuses it. The
        // account service therefore keeps the appKey from the first init.
        if (sdkExecutor == null) {
            sdkExecutor = new com.litesuits.go.SmartExecutor(5, 100);
        }
        if (liteOrm == null) {
            // Opens courier_data.db, which holds the LocationDayData rows. Its debug logging
            // follows the debug flag set before init.
            liteOrm = LiteOrm.a(context, "courier_data.db");
            liteOrm.setDebugged(debug);
        }
        if (dataKeeper == null) {
            dataKeeper = new DataKeeper(context,
                    "courier_data_keeper");
        }
        if (toastor == null) {
            toastor = new Toastor(context);
        }
        if(accountService==null){
            accountService = new BaseAccountService(context, appKey);
            Log.i(TAG ,"---------------- Process " + " pid: " + android.os.Process.myPid() + " "
                    + " uid: " + android.os.Process.myUid() + " " + " tid: "
                    + android.os.Process.myTid() + " " + " CourierSDK.instance: " + CourierSDK.instance());
        }
        // The request queue and image cache are set up together, only while no queue exists yet.
        if (RequestManager.getRequestQueueNoThrowable() == null) {
            RequestManager.init(context);
            // The memory cache size comes from getMemCacheSize. The disk cache of 50 MiB PNG files
            // sits under the package code path.
            ImageCacheManager.getInstance().init(this.context,
                    this.context.getPackageCodePath(),
                    getMemCacheSize(),
                    DISK_IMAGECACHE_SIZE,
                    DISK_IMAGECACHE_COMPRESS_FORMAT,
                    DISK_IMAGECACHE_QUALITY,
                    ImageCacheManager.CacheType.DISK);
            Log.i(TAG, "RequestManager queue: " + RequestManager.getRequestQueue());
            Log.i(TAG, "ImageCacheManager instance: " + ImageCacheManager.getInstance());
        }
    }

    /**
     * sdk网络初始化
     */
    private void initSDKWithEnv(Context context) {
        // A persisted env, written by changeEnv, overrides the in-memory one.
        SDKEnv savedEnv = (SDKEnv) dataKeeper.get("sdk_env");
        if (savedEnv != null) {
            sdkEnv = savedEnv;
        }
        // The engine is built once, and its signer delegates to getSignByParams, so requests are
        // signed by the BlackBoxSignature from initSDKInternal. Later inits only refresh the
        // appKey and the base URL.
        if (httpEngine == null) {
            httpEngine = new HttpEngine(context, getAppKey());
            httpEngine.httpConfig()
                    .setDebugged(debug)
                    .setBaseUrl(CNApis.getApiUrl());
            httpEngine.setTopSign(new ITopSign() {
                @Override
                public String sign(TreeMap<String, String> params) {
                    return getSignByParams(params);
                }
            });
        } else {
            httpEngine.setAppKey(getAppKey()).httpConfig().setBaseUrl(CNApis.getApiUrl());
        }
    }

    public AccountService accountService() {
        return accountService;
    }

    public SimpleLocation getLatestLocation() {
        return LocationManager.getInstance(context).getLatestLocation();
    }

    public String getAppKey() {
        return appKey;
    }

    /**
     * 获取图片内存缓存大小
     */
    private int getMemCacheSize() {
        // Caps one eighth of the heap limit at 10 MiB. With a maxMemory of 256 MiB, 32 MiB is cut
        // to 10485760 bytes; with 64 MiB the result is 8388608.
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        int mem = maxMemory / 8;
        if (mem >= MEMO_IMAGECACHE_SIZE)
            mem = MEMO_IMAGECACHE_SIZE;
        return mem;
    }

    /**
     * 获取配置信息
     */
    public SharedPreferences preferences() {
        // Uses a preferences file named after the host package; login keeps the template cache in
        // it.
        return context.getSharedPreferences(context.getPackageName(),
                Context.MODE_PRIVATE);
    }

    /**
     * 获取网络请求队列
     */
    public RequestQueue requestQueue() {
        // Delegates to RequestManager, which initSDKBaseComponent sets up; syncServerTime adds its
        // request to this queue.
        return RequestManager.getRequestQueue();
    }

    /**
     * 发送本地广播
     */
    public void sendLocalBroadcast(Intent broadcast) {
        // Local broadcasts stay within this app through LocalBroadcastManager, unlike the system
        // receiver in initTimeListener.
        LocalBroadcastManager.getInstance(context).sendBroadcast(broadcast);
    }

    public void registerLocalReceiver(BroadcastReceiver broadcastReceiver,
                                      IntentFilter intentFilter) {
        LocalBroadcastManager.getInstance(context).registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * Only unregisters from LocalBroadcastManager, not from system broadcasts.
     */
    public void unregisterReceiver(BroadcastReceiver broadcastReceiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(broadcastReceiver);
    }

    /**
     * 初始化ut埋点
     */
    private void initUserTrackerInternal(String appkey, String channel) {
        if (debug) {
            // 调试模式
            UTAnalytics.getInstance().c();
            UTAnalytics.getInstance().d();
        }
        // 初始化SDK
        UTAnalytics.getInstance().setContext(context);
        UTAnalytics.getInstance().setAppApplicationInstance((Application)context);

        UTAnalytics.getInstance().setChannel(channel);

        // Courier app builds use the given app key and a secret formed with the wdm_ prefix; other
        // builds use a fixed pair. Either secret goes through BlackBoxes.getExtraData before it
        // reaches the tracker's request authentication.
        String key = null;
        String secret = null;

        // 设置appkey信息
        if (isCourierAPP) {
            key = appkey;
            secret = "wdm_" + appkey;
        } else {
            key = "wdm_YOUR_APP_KEY";
            secret = "wdm_YOUR_APP_KEY";
        }

        secret = BlackBoxes.getExtraData(context, secret);

        if (debug) {
            Log.d("wdm", "key: " + key);
        }

        com.ut.mini.core.sign.UTBaseRequestAuthentication config = new com.ut.mini.core.sign.UTBaseRequestAuthentication(key, secret);
        UTAnalytics.getInstance().setRequestAuthentication(config);


        // The courier app reports the host package's versionName; otherwise the SDK's own version
        // is reported.
        String versionCode = isCourierAPP ? getAppVersion() : getSdkVersion();
        UTAnalytics.getInstance().setAppVersion(versionCode);
        // Debug mode also turns on the tracker's real-time debug upload with fixed parameters.
        if (debug) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("debug_api_url", "http://ut-debug.example/online/UploadRecords.do");
            params.put("debug_key", "courier_ut_test");
            com.ut.mini.internal.UTTeamWork.getInstance().turnOnRealTimeDebug(params);
        }
        Log.d(TAG, "init User Tracker success, channel :" + channel + " debugMode:" + debug);
    }

    private BroadcastReceiver timeChangedReceiver = null;

    public void initWindvane() {
        // The web container is set to ONLINE with fixed app params whatever sdkEnv holds. IMEI and
        // IMSI are read from the device.
        WindVaneSDK.setEnvMode(EnvEnum.ONLINE);
        WVAppParams params = new WVAppParams();
        params.imei = PhoneInfo.getImei(context);
        params.imsi = PhoneInfo.getImsi(context);
        params.appKey = "123456";
        params.ttid = "111111";
        params.appTag = "111111";
        params.appVersion = "1";

        WindVaneSDK.init(context, params);
        WVJsBridge.getInstance().init();
        WVAPI.setup();
        // Registers WVRequest and PushUrlRequest with the JS bridge under the names WVRequest and
        // cncNavigation.
        WVPluginManager.registerPlugin("WVRequest", WVRequest.class, true);
        WVPluginManager.registerPlugin("cncNavigation", PushUrlRequest.class, true);
    }

    private void initFaceAuthSDK(SDKEnv sdkEnv) {
        // Only a daily environment uses the daily face-auth backend. Pre-online, online and any
        // other env use the online one.
        if (sdkEnv.isDaily()) {
            RPSDK.initializeHasWv(RPSDK.RPSDKEnv.RPSDKEnv_DAILY, context);
        } else if (sdkEnv.isPreOnline() || sdkEnv.isOnline()) {
            RPSDK.initializeHasWv(RPSDK.RPSDKEnv.RPSDKEnv_ONLINE, context);
        } else {
            //线上环境
            RPSDK.initializeHasWv(RPSDK.RPSDKEnv.RPSDKEnv_ONLINE, context);
        }
        //设置App信息
        RPSDK.setAppInfo("裹裹包裹侠", CourierSDK.instance().getSdkVersion());
    }

    public boolean hasInitFinished() {
        // Counts as finished only once the account service reports a login. Unlike isLogin, a
        // frozen device doesn't count here.
        return accountService().isLogin();
    }

    public void setConfigData(ConfigData configData) {
        this.configData = configData;
    }

    public ConfigData getConfigData() {
        // Parses the JSON stored under config_data on every call. A parsed saved value takes
        // precedence; the value given to setConfigData is returned only when parsing yields null.
        ConfigData savedConfigData = com.alibaba.fastjson.JSON.parseObject(PreferencesUtils.getString("config_data", ""), ConfigData.class);
        return savedConfigData == null ? configData : savedConfigData;
    }

    /**
     * Signs the sorted parameters with the BlackBoxSignature created in initSDKInternal;
     * HttpEngine's signer calls this.
     */
    public String getSignByParams(TreeMap<String, String> params) {
        return signature.sign(params);
    }

    public boolean isCourierAPP() {
        return isCourierAPP;
    }

    public boolean isDebangAPP(){
        return isDebangAPP;
    }

    public IAppMessager getAppMessager() {
        return mAppMessager;
    }

    public void setChannel(String channel) {
        // Null or empty input becomes UNKNOWN. A k_bsht channel, in any case, gets _ and the
        // current appKey appended, so with appKey abc it becomes k_bsht_abc. The result is sent to
        // the tracker on every call.
        if (TextUtils.isEmpty(channel)) {
            this.channel = "UNKNOWN";
        } else {
            this.channel = channel;
        }
        if ("k_bsht".equalsIgnoreCase(channel)) {
            //该渠道在渠道名后附加appKey
            this.channel = this.channel + "_" + appKey;
        }
        UTAnalytics.getInstance().setChannel(this.channel);
    }

    public void changeEnv(SDKEnv env) {
        // A null env changes nothing. Otherwise the env is persisted for the next init's
        // initSDKWithEnv, and an existing engine gets a fresh appKey and base URL. It writes to
        // dataKeeper, so it has to run after initSDKBaseComponent.
        if (env!=null){
            sdkEnv = env;
            dataKeeper.put("sdk_env", sdkEnv);
            if (httpEngine != null){
                httpEngine.setAppKey(getAppKey()).httpConfig().setBaseUrl(CNApis.getApiUrl());
            }
        }
    }

    public com.litesuits.go.SmartExecutor getSdkExecutor(){
        return sdkExecutor;
    }

    public void notifyOrderNumberChanged(int orderNumber) {
        // Does nothing while no listener is registered.
        if (orderChangeListener != null) {
            orderChangeListener.onDeliveryOrderNumberChange(orderNumber);
        }
    }

    public HttpEngine getHttpEngine() {
        return httpEngine;
    }

    public void toast(String msg) {
        toastor.b(msg);
    }

    public boolean isDebug() {
        return debug;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getAppVersion() {
        // Falls back to the SDK version when the package manager is missing or the lookup throws.
        PackageManager pManager = context.getPackageManager();
        if (pManager != null) {
            try {
                PackageInfo packageInfo = pManager.getPackageInfo(context.getPackageName(), 0);
                return packageInfo.versionName;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sdkVersion;
    }

    public LocationDayData getTodayLocationData() {
        return todayLocationData;
    }

    public LiteOrm getLiteOrm() {
        return liteOrm;
    }


    public void onLocationStart() {
        String day = DateTimeUtil.getNowString("yyyy-MM-dd");
        // Selects every record whose day differs from today, reports them, then deletes them.
        // Today's record is kept so its counts can continue.
        ArrayList<LocationDayData> needDeleteLocationData = liteOrm.query(
                QueryBuilder.create(LocationDayData.class)
                        .where("day!=?", new Object[]{day}));

        /**
         * 上报非当天的数据
         */
        uploadToUT(needDeleteLocationData);

        liteOrm.delete(needDeleteLocationData);

    }

    private void uploadToUT(List<LocationDayData> needDeleteLocationData){
        // An empty list sends nothing. Each record produces one custom hit with a summary string
        // and one custom event, both carrying the same field map in insertion order.
        if(!Checker.isEmpty(needDeleteLocationData)){
            for(LocationDayData item:needDeleteLocationData){
                Map<String,String> trackerData = new LinkedHashMap<>();
                trackerData.put("day",item.day);
                trackerData.put("timerCount",item.timerCount+"");
                trackerData.put("locateCount",item.locateCount+"");
                trackerData.put("uploadCount",item.uploadCount+"");
                trackerData.put("startTime",item.startTime);
                trackerData.put("endTime",item.endTime);
                trackerData.put("cpCode",item.cpCode);
                trackerData.put("userId",item.userId);
                StringBuilder sb = new StringBuilder();
                sb.append("update:")
                        .append("day=" + item.day).append(",")
                        .append("timerCount=" + item.timerCount).append(",")
                        .append("locateCount=" + item.locateCount).append(",")
                        .append("uploadCount=" + item.uploadCount).append(",")
                        .append("cpCode=" + item.cpCode).append(",")
                        .append("userId=" + item.userId);
                CNStatisticHelper.customHit(
                        "Page_CNDTakingSDK_HOME",
                        sb.toString(),
                        trackerData);
                CNStatisticHelper.customEvent(
                        "99804",
                        trackerData);
            }
        }
    }

    protected void setUncaughtExceptionHandler(){
        // Installs the crash handler only when the stored context casts to Application; otherwise
        // it returns without one.
        Application app = null;
        try {
            app = (Application) getApplicationContext();
        }
        catch(ClassCastException e) {
            e.printStackTrace();
            return;
        }
        CrashWoodpecker.flyTo(app).withKeys("milavan", "drakeet");
    }

    public String getChannel() {
        return channel;
    }

    public SDKEnv getSdkEnv() {
        // Logs the environment on every read.
        Log.i(TAG ,"SDK ---------> sdkEnv:" + sdkEnv);
        return sdkEnv;
    }

    public DataKeeper getDataKeeper(){
        return dataKeeper;
    }

    // 初始化小程序容器
    private void initNebula() {
        // The application is set before H5Service is looked up. Both the provider and the plugins
        // dereference h5Service, so they come after the lookup.
        H5GlobalApplication.setApplication((Application)context);
        h5Service = (H5Service)H5Utils.findServiceByInterface(H5Service.class.getName());

        iniH5AppProvider();

        registerPlugin();
    }

    /**
     * 设置当前存在activity
     */
    public synchronized void activityPush(Activity activity){
        // Duplicates are allowed; activityPop removes one occurrence per call.
        activityList.add(activity);
    }

    public synchronized void activityPop(Activity activity){
        activityList.remove(activity);
    }

    public synchronized void finishActivityAll(){
        // Finishes every tracked activity, then empties the list.
        for (Activity activity : activityList){
            activity.finish();
        }
        activityList.clear();
    }

    public synchronized void clearActivityList(){
        activityList.clear();
    }

    public String getSecurityRule() {
        return securityRule;
    }

    public SDKType getSdkType() {
        return sdkType;
    }

    // 注册容器插件
    private void registerPlugin() {
        h5Service.getPluginManager().register(new H5EventPlugin());
        h5Service.getPluginManager().register(new H5JsApiPlugin());
    }

    // 设置小程序容器的 H5AppProvider
    private void iniH5AppProvider() {
        H5BaseAppProviderImpl provider = new H5BaseAppProviderImpl();
        h5Service.getProviderManager().setProvider(H5AppProvider.class.getName(), provider);
    }

    /**
     * Gives the container a concrete provider whose setReq does nothing.
     */
    public class H5BaseAppProviderImpl extends H5BaseAppProvider {

        @Override
        public void setReq() {

        }
    }

    public H5Service getH5Service() {
        return h5Service;
    }

    public RouterPresenter getRouterPresenter() {
        return routerPresenter;
    }

    public long getCurrentTimeMillis() {
        // Returns the raw device clock with no deviation applied. Adding getDeviation() gives the
        // server time estimate from the last sync.
        return System.currentTimeMillis();
    }

    /**
     * Server minus local time in milliseconds, set by syncServerTime; it stays 0 until a sync
     * succeeds.
     */
    private long deviation;
    public long getDeviation(){
        return deviation;
    }
}

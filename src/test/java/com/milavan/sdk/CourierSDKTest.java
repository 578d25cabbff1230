/*
 * Exercises the SDK's entry points against the local server. Before each test, setUp starts the
 * server and calls init with the channel prefix. The login helper builds a courier with fixed
 * fields where only the cp user id varies, and the server's record for that id decides the
 * outcome: success, unknown courier, or success with a binding missing. Background results are
 * awaited by idling the main looper and sleeping 10 ms per round, up to 1000 rounds. Started
 * intents and broadcasts are read from Robolectric shadows, and push messages are queued on the
 * server and pulled with pollNow.
 */
package com.milavan.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.milavan.phoenix.Phoenix;
import com.milavan.phoenix.Target;
import com.milavan.sdk.common.SDKEnv;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.model.DialogModel;
import com.milavan.sdk.common.model.SDKType;
import com.milavan.sdk.router.PagesTestSupport;
import com.milavan.sdk.router.URLMaps;
import com.milavan.sdk.user.entity.UserInfo;
import com.milavan.sdk.user.messagebox.MessageCenterManager;
import com.milavan.sdk.user.push.ACCSPushManager;
import com.milavan.sdk.user.push.IACCSListener;
import com.milavan.wireless.cdss.CDSSContext;
import com.ut.mini.UTAnalytics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import localserver.LocalServer;
import pushclient.PushClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The SDK's jobs as the host app calls them, through CNCourierSDK.instance(), against the local server.
 */
@RunWith(RobolectricTestRunner.class)
public class CourierSDKTest {
    /**
     * Sent with every login here, and expected back on today's location data.
     */
    private static final String CP = "YOUR_CP_CODE";
    private LocalServer server;
    private Application app;

    @Before
    public void setUp() {
        server = LocalServer.forTests();
        app = RuntimeEnvironment.getApplication();
        // Runs before every test, so each one starts from an init with this prefix.
        CNCourierSDK.instance().init(app, "k_bsht");
    }

    @Test
    public void initStartsAndJoinsEveryPart() {
        CourierSDK sdk = CourierSDK.instance();
        // The channel is the prefix, an underscore, then the app key; the analytics instance must
        // carry the same channel.
        assertEquals("k_bsht_" + sdk.getAppKey(), sdk.getChannel());
        assertEquals(sdk.getChannel(), UTAnalytics.getInstance().channel);
        // The base URL is the local server's plus the gateway path, so SDK requests in these tests
        // reach the local server.
        assertEquals(server.url() + "/router/rest?", sdk.getHttpEngine().httpConfig().getBaseUrl());
        assertNotNull(sdk.requestQueue());
        assertNotNull(sdk.getLiteOrm());
        assertNotNull(sdk.getH5Service());
        assertNotNull(sdk.getRouterPresenter());
        assertEquals(SDKEnv.ONLINE, sdk.getSdkEnv());
        assertEquals(app, CDSSContext.appContext);
        assertEquals(SDKType.All, sdk.getSdkType());
        // the config center answered into config_data
        idleUntil(() -> sdk.preferences().getString("config_data", "").contains("recent_activities_item_value"));

        // Re-initialising with an empty prefix changes the type and leaves the channel as UNKNOWN.
        CNCourierSDK.instance().initWithType(app, "", SDKType.OnlyTaking);
        assertEquals(SDKType.OnlyTaking, sdk.getSdkType());
        assertEquals("UNKNOWN", sdk.getChannel());
    }

    @Test
    public void loginSavesSessionAndRunsTheAfterLoginChecks() {
        // U1001 is the fully bound courier; U1002 to U1005 each lack one binding, as the gate test
        // shows.
        assertEquals("ok", login("U1001"));
        CourierSDK sdk = CourierSDK.instance();
        assertTrue(CNCourierSDK.instance().isLogin());
        assertEquals("2200000001", sdk.accountService().session().getCnUserID());
        assertEquals("13800000001", sdk.accountService().userInfo().getPhone());
        assertEquals("2200000001", PushClient.get(app).userId());
        // CDSSContext.userId can be filled after login returns, so it is waited for only while
        // still null.
        assertEquals("2200000001", CDSSContext.userId == null ? waitCdssUser() : CDSSContext.userId);
        // the route diff is merged into the route map
        boolean diffApplied = false;
        // Scans the route targets for the page the diff adds; |= keeps the result true once a
        // match is found.
        for (Target t : Phoenix.getTargets()) {
            diffApplied |= "http://h5.milavan.com/h5/recent_activities_2027.html".equals(t.getPageUrl());
        }
        assertTrue(diffApplied);
        // cp list, templates, server time (5 s ahead on the server), update dialog, security rule
        idleUntil(() -> sdk.preferences().getString("cpinfo", "").contains("OTHER_CP")
                && sdk.preferences().getString("template_list_info", "").contains("取件通知")
                && sdk.getDeviation() > 3000 && sdk.getSecurityRule() != null);
        assertTrue(sdk.getDeviation() < 7000);
        assertTrue(sdk.getSecurityRule().contains("max_grab_per_minute"));
        // nextStarted skips any other started intents until it reaches the dialog.
        Intent dialog = nextStarted(() -> shadowOf(app).getNextStartedActivity());
        assertEquals("cp://appdialog", dialog.getData().toString());
        DialogModel model = dialog.getParcelableExtra("dialog_model");
        assertEquals("http://127.0.0.1/files/courier-sdk-5.1.0.apk", model.url);
        // need-update is true and force is false, which makes this an optional update.
        assertTrue(model.extraData.getBoolean("extra.need.update"));
        assertFalse(model.extraData.getBoolean("extra.need.force.update"));
        // Both the expected and the stored day are formatted as yyyy-MM-dd for the current date.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), sdk.getTodayLocationData().day);
        assertEquals(CP, sdk.getTodayLocationData().cpCode);
    }

    @Test
    public void loginFailuresReachOnFailure() {
        // For an unknown courier, the server's message comes back as the login result.
        assertEquals("未找到该快递员，请联系站点开通", login("U9999"));
        assertFalse(CNCourierSDK.instance().isLogin());
        // an empty user id is refused on the chain, not thrown at the caller
        assertEquals("cp_code 和 cp_user_id 不能为空", login(""));
        // A null user gets its own message rather than an exception.
        assertEquals("用户信息为空", PagesTestSupport.login((UserInfo) null));
    }

    @Test
    public void bindingGateSendsToTheFirstMissingStep() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals("ok", login("U1003"));      // frozen device: success with the gate
        assertTrue(CNCourierSDK.instance().isLogin());
        // The gate uses the binding state from the latest login to choose the page.
        CNCourierSDK.instance().navigateToTakingOrder(activity);
        assertTrue(started(activity).getDataString().contains(URLMaps.DEVICE_CHECK));

        // Later logins in this test replace the session without a logout in between.
        CNCourierSDK.instance().logout();
        assertEquals("ok", login("U1002"));      // no phone
        CNCourierSDK.instance().navigateToDeliveryOrder(activity);
        Intent mobile = started(activity);
        assertTrue(mobile.getDataString().contains(URLMaps.MOBILE_BIND));
        // The default passed is true, so this passes only if the extra is present and false.
        assertFalse(mobile.getBooleanExtra("mobile_change", true));

        assertEquals("ok", login("U1004"));      // no Alipay id
        CNCourierSDK.instance().navigateToWaitCollect(activity);
        assertTrue(started(activity).getDataString().contains(URLMaps.ALIPAY_BIND));

        assertEquals("ok", login("U1005"));      // no identity card
        CNCourierSDK.instance().navigateToDeliveryMap(activity);
        // A missing identity card sends the courier to the same bind page as a missing account id.
        assertTrue(started(activity).getDataString().contains(URLMaps.ALIPAY_BIND));

        assertEquals("ok", login("U1001"));      // all bound: the page
        CNCourierSDK.instance().navigateToTakingOrder(activity);
        // Once fully bound, taking orders opens an activity directly, while wait-collect opens a
        // URL page.
        assertEquals("com.milavan.sdk.taking.home.HomeActivity", started(activity).getComponent().getClassName());
        CNCourierSDK.instance().navigateToWaitCollect(activity);
        assertTrue(started(activity).getDataString().contains(URLMaps.TAKING_ORDER_UNCOMPLETED_LIST));
    }

    @Test
    public void logoutClearsTheSessionAndUnbindsPushAndCdss() {
        assertEquals("ok", login("U1001"));
        // Waits for the single unread message to arrive after login, so the check after logout
        // starts from 1.
        idleUntil(() -> MessageCenterManager.getUnreadMessageCount() == 1);
        CNCourierSDK.instance().logout();
        assertFalse(CNCourierSDK.instance().isLogin());
        assertNull(CourierSDK.instance().accountService().session().getSession());
        // The push user id is already cleared when logout returns, but the CDSS user is cleared
        // later and has to be waited for.
        assertNull(PushClient.get(app).userId());
        idleUntil(() -> CDSSContext.userId == null);
        assertEquals(0, MessageCenterManager.getUnreadMessageCount());

        // The environment is kept in the data keeper and also read back from the SDK. It is set
        // back to ONLINE at the end of the test.
        CourierSDK.instance().changeEnv(SDKEnv.DAILY);
        assertEquals(SDKEnv.DAILY, CourierSDK.instance().getDataKeeper().get("sdk_env"));
        assertTrue(CourierSDK.instance().getSdkEnv().isDaily());
        // this machine's gateway answers in every environment
        assertEquals(server.url() + "/router/rest?", CourierSDK.instance().getHttpEngine().httpConfig().getBaseUrl());
        CourierSDK.instance().changeEnv(SDKEnv.ONLINE);
    }

    @Test
    public void pushedMessagesReachListenersAndAKickLogsOut() throws Exception {
        assertEquals("ok", login("U1001"));
        final AtomicReference<String> heard = new AtomicReference<>();
        IACCSListener listener = new IACCSListener() {
            @Override
            public void onData(String data, String msgId) {
                // Only a payload with order_id is recorded, so other pushes delivered to the
                // listener cannot set it.
                if (data.contains("\"order_id\"")) heard.set(data);
            }
        };
        ACCSPushManager.registerListener(listener);
        // The message is queued for the courier's user id on the ACCS service, and pollNow pulls
        // it without waiting for a scheduled poll.
        server.push("2200000001", ACCSPushManager.SERVICE_ID, "d1", "{\"message_type\":19,\"order_id\":\"9001\"}");
        PushClient.get(app).pollNow();
        assertTrue(waitFor(heard).contains("9001"));
        ACCSPushManager.unregisterListener(listener);

        // Type 2000 carrying the logged-in user id is a kick. The test expects a logout and a
        // broadcast whose reason is 2000.
        server.push("2200000001", ACCSPushManager.SERVICE_ID, "k1", "{\"message_type\":2000,\"cn_user_id\":\"2200000001\"}");
        PushClient.get(app).pollNow();
        idleUntil(() -> !CNCourierSDK.instance().isLogin());
        boolean told = false;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            // Scans every broadcast sent. The default of 0 makes an intent without the reason
            // extra fail.
            told |= ACCSPushManager.ACTION_LOGOUT.equals(i.getAction()) && i.getIntExtra("reason", 0) == 2000;
        }
        assertTrue(told);
    }

    @Test
    public void trackingCarriesTheCouriersFields() {
        assertEquals("ok", login("U1001"));
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // The page appears first, so the hit below is recorded against it.
        CNStatisticHelper.pageAppear(page, "Page_CNDTakingSDK_HOME");
        Map<String, String> props = new LinkedHashMap<>();
        props.put("day", "2026-12-17");
        CNStatisticHelper.customHit("Page_CNDTakingSDK_HOME", "grab", props);
        CNStatisticHelper.customEvent("99804", new LinkedHashMap<String, String>());
        List<Map<String, String>> sent = UTAnalytics.getInstance().getDefaultTracker().sent();
        // The tracker records in order, so the custom hit is second to last and the event is last.
        Map<String, String> hit = sent.get(sent.size() - 2);
        assertEquals("Page_CNDTakingSDK_HOME", hit.get("_field_page"));
        assertEquals("Page_CNDTakingSDK_HOME-grab", hit.get("_field_arg1"));
        assertEquals("2026-12-17", hit.get("day"));
        // cp_name and userId were not in props; they come from the logged-in courier.
        assertEquals("示例公司", hit.get("cp_name"));
        assertEquals("2200000001", hit.get("userId"));
        Map<String, String> event = sent.get(sent.size() - 1);
        assertEquals("99804", event.get("_field_arg1"));
        // The event's arg2 holds the fields as key=value pairs joined by commas.
        assertTrue(event.get("_field_arg2").contains("cp_name=示例公司,userId=2200000001"));
        CNStatisticHelper.pageDisAppear(page);
    }

    // ---- helpers ----

    private static String login(String cpUserId) {
        // Returns the support's result string: "ok" on success, otherwise the failure message.
        UserInfo user = new UserInfo();
        user.setCpCode(CP);
        user.setUserId(cpUserId);
        user.setName("张三");
        user.setCompany("示例公司");
        user.setCompanyType(3);
        user.setWorkStation("文三站");
        return PagesTestSupport.login(user);
    }

    private static Intent started(Activity activity) {
        // Takes and removes the next intent the activity started, and fails if there is none.
        Intent i = shadowOf(activity).getNextStartedActivity();
        assertNotNull("a page is opened", i);
        return i;
    }

    /**
     * Each round idles once, then drains started intents until the dialog or null, for up to 500
     * rounds.
     */
    private static Intent nextStarted(java.util.function.Supplier<Intent> next) {
        AtomicReference<Intent> found = new AtomicReference<>();
        for (int i = 0; i < 500 && found.get() == null; i++) {
            idle();
            Intent intent = next.get();
            while (intent != null && !"cp://appdialog".equals(intent.getDataString())) intent = next.get();
            found.set(intent);
        }
        assertNotNull("the update dialog is opened", found.get());
        return found.get();
    }

    private static String waitCdssUser() {
        idleUntil(() -> CDSSContext.userId != null);
        return CDSSContext.userId;
    }

    private static <T> T waitFor(AtomicReference<T> value) {
        // Polls until the reference is set, up to 1000 rounds of about 10 ms each, then fails with
        // a message if it is still null.
        for (int i = 0; i < 1000 && value.get() == null; i++) idle();
        assertNotNull("an answer comes", value.get());
        return value.get();
    }

    private static void idleUntil(java.util.function.BooleanSupplier condition) {
        // The condition is tested once more after the loop, so a timeout fails with "condition
        // met" rather than passing silently.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) idle();
        assertTrue("condition met", condition.getAsBoolean());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}

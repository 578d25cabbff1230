/*
 * Sends H5 page events to the SDK's plugins through the H5 service, as the container would for a
 * page's JS calls. Each test logs in and opens the delivery-feedback route, which starts an
 * H5PageActivity; that activity is then set up from the started intent and used as the source of
 * every event. The plugins answer through the bridge context returned by send, by starting
 * activities, or through events sent to the top page. Otto's static pop target and result are
 * shared by all pages, so tearDown clears them along with destroying the activity.
 */
package com.milavan.sdk.common.webview.plugin;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5PageActivity;
import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.CNCourierSDK;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.router.Otto;
import com.milavan.sdk.router.PagesTestSupport;
import com.milavan.sdk.router.URLMaps;
import com.milavan.wireless.locus.model.SimpleLocation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Events of an H5 page dispatched by the container stand-in to the SDK's plugins. */
@RunWith(RobolectricTestRunner.class)
public class H5PluginsTest {
    private Application app;
    private ActivityController<H5PageActivity> controller;
    private H5PageActivity activity;

    @Before
    public void setUp() {
        app = PagesTestSupport.initSdk();
        assertEquals("ok", PagesTestSupport.login(PagesTestSupport.CP, PagesTestSupport.USER));
        Phoenix.navigation(app, URLMaps.DELIVERY_FEED_BACK).start();
        // The activity is built from the intent that the route navigation started, so it opens
        // with the route's url.
        controller = Robolectric.buildActivity(H5PageActivity.class, PagesTestSupport.nextStarted()).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        // These static fields outlive the activity and would steer the next test's page resumes if
        // left set.
        Otto.staticPopWithParamsTarget = null;
        Otto.staticPopWithParamsResult = null;
    }

    private H5BridgeContext send(String action, String param) {
        // Each event carries the parsed JSON params and the open activity as its target.
        return CourierSDK.instance().getH5Service().sendEvent(new H5Event(action, JSON.parseObject(param), activity));
    }

    private H5Page top() {
        // The page that receives events the SDK sends back, such as h5PageClose or
        // resumeFromNative.
        return CourierSDK.instance().getH5Service().getTopH5Page();
    }

    private Intent next() {
        return PagesTestSupport.nextStarted();
    }

    @Test
    public void windowsOfRoutesOpenThroughTheRouterAndWebWindowsStayInTheContainer() {
        // A route key in pushWindow is handled by the router instead of the container.
        assertTrue(send("pushWindow", "{\"url\":\"taking_order_detail?order_id=9001\"}").isHandled());
        Intent push = next();
        // The route key is mapped to its weex bundle URL, and the route's own query parameters are
        // passed on.
        assertEquals("http://h5.milavan.com/weex/taking_order_detail.js", push.getData().getQueryParameter("url"));
        assertEquals("9001", push.getData().getQueryParameter("order_id"));

        assertTrue(send("popTo", "{\"url\":\"taking_home\"}").isHandled());
        Intent popTo = next();
        assertEquals("com.milavan.sdk.taking.home.HomeActivity", popTo.getComponent().getClassName());
        // popTo reuses an existing home activity by clearing the activities above it.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, popTo.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The current page is told it is closing.
        assertEquals("h5PageClose", top().getSentEvents().get(0)[0]);

        // A plain web URL is left unhandled, so the container opens it itself.
        assertFalse(send("pushWindow", "{\"url\":\"https://h5.milavan.com/h5/help.html\"}").isHandled());
    }

    @Test
    public void aResumedPageGetsThePopDataWhenItIsTheTargetAndClosesOtherwise() {
        // Targets the page's own index URL, so on resume this page counts as the pop destination.
        Otto.staticPopWithParamsTarget = Otto.getIndexUrl(android.net.Uri.parse(top().getUrl()));
        Otto.staticPopWithParamsResult = "{\"grabbed\":true}";
        controller.pause().resume();
        Object[] sent = top().getSentEvents().get(0);
        assertEquals("resumeFromNative", sent[0]);
        assertTrue(((JSONObject) sent[1]).getJSONObject("data").getBooleanValue("grabbed"));
        // The target is consumed once delivered, so a later resume does not repeat it.
        assertNull(Otto.staticPopWithParamsTarget);

        Otto.staticPopWithParamsTarget = "http://h5.milavan.com/h5/other.html";
        controller.pause().resume();
        // A page that is not the target closes itself on resume, moving back toward the target.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void jsApiAnswersBaseInfoVersionStorageLocationAndApp() {
        JSONObject base = send("getBaseInfo", "{}").getResults().get(0);
        assertEquals(PagesTestSupport.CP, base.getJSONObject("data").getString("cp_code"));

        assertTrue(send("CNCSetItem", "{\"key\":\"sound_on\",\"value\":false}").isHandled());
        // A stored false is read back as false.
        assertFalse(send("CNCGetItem", "{\"key\":\"sound_on\"}").getResults().get(0).getBooleanValue("value"));
        // A key never set answers true.
        assertTrue(send("CNCGetItem", "{\"key\":\"never_set\"}").getResults().get(0).getBooleanValue("value"));

        String version = send("CNCGetVersion", "{}").getResults().get(0).getString("version");
        // The version string is the app version followed by the SDK version in parentheses.
        assertEquals(CourierSDK.instance().getAppVersion() + "(" + CourierSDK.instance().getSdkVersion() + ")", version);
        assertFalse(send("CNCIsCourierAPP", "{}").getResults().get(0).getBooleanValue("isCourierApp"));

        // also before the first location fix (an earlier test may have left one)
        SimpleLocation fix = CourierSDK.instance().getLatestLocation();
        // With no fix, adCode answers null; otherwise it answers the fix's adCode.
        assertEquals(fix == null ? null : fix.getAdCode(), send("getAdCode", "{}").getResults().get(0).getString("adCode"));
        JSONObject location = send("CNCLocation", "{}").getResults().get(0);
        // Latitude falls back to 0.0 when there is no fix.
        assertEquals(fix == null ? 0.0 : fix.getLatitude(), location.getDoubleValue("latitude"), 1e-9);
        // param is optional
        assertTrue(send("userTrack", "{\"pageName\":\"Page_Feedback\",\"action\":\"open\"}").isHandled());
    }

    @Test
    public void cnPopToOpensTheRouteWithTheDataAndSmsOpensTheMessageApp() {
        send("cnPopTo", "{\"navurl\":\"my_wallet\",\"data\":{\"from\":\"h5\"}}");
        Intent pop = next();
        // The data object's fields become query parameters of the route, and the raw JSON is also
        // passed as the "data" extra.
        assertEquals("h5", pop.getData().getQueryParameter("from"));
        assertEquals("{\"from\":\"h5\"}", pop.getStringExtra("data"));
        // The H5 page closes after handing off to the route.
        assertTrue(activity.isFinishing());

        send("sendMessageSMS", "{\"phoneNumbers\":[\"17000000001\",\"17000000002\"],\"content\":\"到了\"}");
        Intent sms = next();
        // Each number is followed by a semicolon in the smsto URI.
        assertEquals("smsto:17000000001;17000000002;", sms.getDataString());
        assertEquals("到了", sms.getStringExtra("sms_body"));
    }

    @Test
    public void theCityPickerAnswersACityOfTheShippedList() throws Exception {
        H5BridgeContext bridge = send("CNCChooseCity", "{}");
        // The picker answers through two dialogs in turn: item 1 is chosen on the first and item 2
        // on the one that follows.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
        // The answer comes from the city list shipped with the SDK, with its name and adcode.
        JSONObject city = bridge.getResults().get(0);
        assertEquals("苏州市", city.getString("cityName"));
        assertEquals("320500", city.getString("adcode"));

        send("CNCChooseCity", "{}");
        AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
        // Hiding the picker dismisses the dialog still open from the second request.
        send("CNCHideCityPicker", "{}");
        assertFalse(shown.isShowing());
    }

    @Test
    public void logoutEndsTheSession() {
        assertTrue(send("CNCLogout", "{}").isHandled());
        // The session ends at once, with no confirmation step.
        assertFalse(CNCourierSDK.instance().isLogin());
    }
}

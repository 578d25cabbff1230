/*
 * Calls each module group through WXSDKInstance.callModuleMethod with the same string, JSON or
 * URL-encoded arguments a page script would send. It then reads the answers posted back under each
 * callback id. setUp logs a courier in, routes to an order-detail page and builds the instance on
 * it. That gives every module that needs an activity to start from or finish, a session, or a
 * dialog host a real one. Dialog tests fetch the newest dialog through ShadowDialog and click a
 * view found by its label. They often idle the main looper before reading the callback, because
 * some answers are posted instead of delivered inline.
 */
package com.milavan.sdk.common.weex.extend.module;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.weex.base.WXContainerActivity;
import com.milavan.sdk.common.weex.view.CNActionSheetDialog;
import com.milavan.sdk.router.PagesTestSupport;
import com.milavan.sdk.router.URLMaps;
import com.taobao.weex.WXSDKInstance;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.List;

import static com.milavan.sdk.router.PagesTestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each module method group, called through the weex stand-in's bridge as a page's script does. */
@RunWith(RobolectricTestRunner.class)
public class ModulesTest {
    private WXContainerActivity page;
    private WXSDKInstance js;

    @Before
    public void setUp() {
        PagesTestSupport.initSdk();
        // Login must answer ok; the base-info test later expects the logged-in CP code back from
        // the bridge.
        assertEquals("ok", PagesTestSupport.login(PagesTestSupport.CP, PagesTestSupport.USER));
        // The page is started from the router's intent for the order-detail route, so modules act
        // on a real container activity that can start others and be finished.
        Intent intent = Phoenix.navigation(RuntimeEnvironment.getApplication(), URLMaps.TAKING_ORDER_DETAIL).getIntent();
        page = Robolectric.buildActivity(WXContainerActivity.class, intent).setup().get();
        js = new WXSDKInstance(page);
    }

    /**
     * Every answer to a callback id is kept in order, so index 1 is the second answer to the same
     * id, which the action sheet and notify tests use; the assertion fails with the id in its
     * message when too few answers arrived.
     */
    private JSONObject result(String callbackId, int index) {
        List<Object> results = js.getCallbackResults(callbackId);
        assertTrue(callbackId + " answered", results.size() > index);
        return (JSONObject) results.get(index);
    }

    private static void idle() {
        // Runs the tasks posted to the main looper, which a dialog click handler may use to
        // answer.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Several modules take their JSON argument URL-encoded, so the tests encode it in UTF-8 as a
     * script would.
     */
    private static String encoded(String json) throws Exception {
        return URLEncoder.encode(json, "utf-8");
    }

    @Test
    public void navigatorOpensRoutesPushesPopsAndOpensForResult() {
        ShadowActivity shadow = shadowOf(page);
        // The wallet route resolves to a started activity whose data carries the script location
        // in its url query parameter, and the callback answers success.
        js.callModuleMethod("CNNavigator", "openURLWithCallback", URLMaps.MY_WALLET, "open");
        assertEquals("http://h5.milavan.com/weex/my_wallet.js", PagesTestSupport.nextStarted().getData().getQueryParameter("url"));
        assertTrue(result("open", 0).getBooleanValue("success"));

        // push takes an object with a route name; this one resolves to a native activity class
        // instead of a script page.
        js.callModuleMethod("CNNavigator", "push", JSON.parseObject("{\"url\":\"taking_home\",\"animated\":\"false\"}"));
        assertEquals("com.milavan.sdk.taking.home.HomeActivity", PagesTestSupport.nextStarted().getComponent().getClassName());

        // The request code 7 given here is the one the activity started for result carries.
        js.callModuleMethod("CNNavigator", "openURLForResultByRouter", URLMaps.TAKING_SENDER_DETAIL, 7);
        assertEquals(7, shadow.getNextStartedActivityForResult().requestCode);

        js.callModuleMethod("CNNavigator", "openURLByWindvane", "https://h5.milavan.com/h5/help.html");
        assertEquals("https://h5.milavan.com/h5/help.html", PagesTestSupport.nextStarted().getDataString());

        // popWithParams takes data as a JSON string nested inside the object, and finishes the
        // page.
        js.callModuleMethod("CNNavigator", "popWithParams", JSON.parseObject("{\"data\":\"{\\\"n\\\":1}\"}"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void topFetchesLocalDataCallsTheGatewayAndHandsResultsBack() throws Exception {
        // A known local api answers its data directly, while an unknown api still answers, with
        // success false.
        js.callModuleMethod("top", "fetchData", "{\"api\":\"sdk_env\"}", "local");
        assertEquals("ONLINE", result("local", 0).getString("data"));
        js.callModuleMethod("top", "fetchData", "{\"api\":\"nothing\"}", "none");
        assertFalse(result("none", 0).getBooleanValue("success"));

        // The gateway call is asynchronous, so the test idles until the remote callback holds at
        // least one answer before reading it.
        js.callModuleMethod("top", "requestWithParams",
                encoded("{\"api\":\"milavan.yima.urlroute.get\",\"data\":{\"cp_code\":\"" + PagesTestSupport.CP + "\",\"route_version\":\"0\"}}"), "remote");
        PagesTestSupport.idleUntil(new PagesTestSupport.Condition() {
            @Override
            public boolean met() {
                return !js.getCallbackResults("remote").isEmpty();
            }
        });
        JSONObject remote = result("remote", 0);
        assertTrue(remote.toJSONString(), remote.getBooleanValue("success"));
        // the gateway's reply under <method>_response, as an object
        assertEquals(2, remote.getJSONObject("data").getJSONObject("data").getIntValue("route_version"));

        // handleResult with api 5 finishes the page with a result intent that carries order_id
        // from data as a string extra; the callback id here is null.
        js.callModuleMethod("top", "handleResult", "{\"api\":\"5\",\"data\":{\"order_id\":\"9001\"}}", null);
        assertTrue(page.isFinishing());
        assertEquals("9001", shadowOf(page).getResultIntent().getStringExtra("order_id"));
    }

    @Test
    public void actionSheetReportsThePressedButton() {
        // The first answer only confirms the sheet was shown; each button press adds another
        // answer under the same id with the pressed index, 1 for the second button and -1 for the
        // cancel button.
        js.callModuleMethod("actionSheet", "showActionSheet", "{\"buttons\":[\"拍照\",\"相册\"],\"cancelButton\":\"取消\"}", "sheet");
        assertTrue(result("sheet", 0).getBooleanValue("success"));
        CNActionSheetDialog sheet = (CNActionSheetDialog) ShadowDialog.getLatestDialog();
        withText(sheet.getButtonLayout(), TextView.class, "相册").performClick();
        assertEquals(1, result("sheet", 1).getJSONObject("data").getIntValue("index"));
        withText(sheet.getButtonLayout(), TextView.class, "取消").performClick();
        assertEquals(-1, result("sheet", 2).getJSONObject("data").getIntValue("index"));
    }

    @Test
    public void toastModalUserTrackAndLogShowWhatThePageAsks() throws Exception {
        // Both toast calls read a URL-encoded JSON message; duration is optional, as the second
        // call shows.
        js.callModuleMethod("toast", "toast", encoded("{\"message\":\"已保存\",\"duration\":1}"));
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        js.callModuleMethod("CNCModal", "toast", encoded("{\"message\":\"已取件\"}"));
        assertEquals("已取件", ShadowToast.getTextOfLatestToast());

        // Pressing the cancel label answers result cancel, which appears only after the looper is
        // idled.
        js.callModuleMethod("CNCModal", "alert", encoded("{\"title\":\"提示\",\"message\":\"确认取件?\",\"confirm\":\"是\",\"cancel\":\"否\"}"), "alert");
        Dialog alert = ShadowDialog.getLatestDialog();
        withText(alert.getWindow().getDecorView(), TextView.class, "否").performClick();
        idle();
        assertEquals("cancel", result("alert", 0).getJSONObject("data").getString("result"));
        // without button names the alert keeps its default ones
        js.callModuleMethod("CNCModal", "alert", encoded("{\"message\":\"已送达\"}"), "plain");
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, "confirm").performClick();
        idle();
        assertEquals("confirm", result("plain", 0).getJSONObject("data").getString("result"));

        // Neither logging call is asserted on; the test only requires that they accept these
        // arguments without throwing.
        js.callModuleMethod("userTrack", "log", JSON.parseObject("{\"pageName\":\"Page_Detail\",\"action\":\"grab\"}"));
        js.callModuleMethod("CNCLog", "info", "page shown");
    }

    @Test
    public void localStorageKeepsValuesAndAMissingValueWithoutDefaultFails() {
        // setItem takes key, value and callback id; getItem takes key, default and callback id.
        js.callModuleMethod("CNCLocalStorage", "setItem", "shift", "night", "set");
        assertTrue(result("set", 0).getBooleanValue("success"));
        // The stored value wins over the given default.
        js.callModuleMethod("CNCLocalStorage", "getItem", "shift", "day", "get");
        assertEquals("night", result("get", 0).getJSONObject("data").getString("value"));
        // A missing key with a null default answers an error text instead of a value.
        js.callModuleMethod("CNCLocalStorage", "getItem", "no_such_key", null, "missing");
        assertEquals("读取失败", result("missing", 0).getString("error"));
        // removeItem is called with a null callback; after it, getItem falls back to its default
        // again.
        js.callModuleMethod("CNCLocalStorage", "removeItem", "shift", null);
        js.callModuleMethod("CNCLocalStorage", "getItem", "shift", "day", "again");
        assertEquals("day", result("again", 0).getJSONObject("data").getString("value"));
    }

    @Test
    public void configLocationAndAlipayAnswerThePage() {
        // getEnv answers the environment in lower case, while fetchData for sdk_env answered it in
        // upper case.
        js.callModuleMethod("CNCConfig", "getEnv", "env");
        assertEquals("online", result("env", 0).getJSONObject("data").getString("env"));
        js.callModuleMethod("CNCConfig", "getConfigInfo", "info");
        // versionName carries a fixed label prefix before the version itself.
        assertTrue(result("info", 0).getJSONObject("data").getString("versionName").startsWith("版本: "));
        js.callModuleMethod("CNCConfig", "isBGX", "bgx");
        assertFalse(result("bgx", 0).getBooleanValue("success"));

        js.callModuleMethod("CNCLocation", "getLocation", "where");
        // A latest location fix may or may not exist in this run, so either the error text or a
        // latitude equal to the SDK's latest one within 1e-9 passes.
        if (CourierSDK.instance().getLatestLocation() == null) {
            assertEquals("获取定位信息失败", result("where", 0).getString("error"));
        } else {
            assertEquals(CourierSDK.instance().getLatestLocation().getLatitude(),
                    result("where", 0).getJSONObject("data").getDoubleValue("latitude"), 1e-9);
        }

        // The certification call answers success, and the authorisation string that follows is
        // exactly 36 characters long.
        js.callModuleMethod("CNCAlipay", "gotoAlipayCertificationPage", "cert");
        assertTrue(result("cert", 0).getBooleanValue("success"));
        js.callModuleMethod("CNCAlipay", "getAuthorizationString", "authz");
        assertEquals(36, result("authz", 0).getJSONObject("data").getString("authorizationString").length());
        // getAuthCode answers asynchronously, so the test idles until it answers and then expects
        // failure, because nothing grants authorisation here.
        js.callModuleMethod("CNCAlipay", "getAuthCode", "app_id=1&scope=auth_user", "auth");
        PagesTestSupport.idleUntil(new PagesTestSupport.Condition() {
            @Override
            public boolean met() {
                return !js.getCallbackResults("auth").isEmpty();
            }
        });
        assertFalse("nobody authorises here", result("auth", 0).getBooleanValue("success"));
    }

    @Test
    public void inputPanelAnswersTheNumberShowsErrorsAndCloses() {
        // The panel opens with a title and an edit field; pressing the done label answers the
        // typed digits under data.pin.
        js.callModuleMethod("CNCInputPanel", "showNumberWithEdit", "取件码", "pin");
        Dialog panel = ShadowDialog.getLatestDialog();
        View root = panel.getWindow().getDecorView();
        EditText input = findEditText(root);
        input.setText("1234");
        withText(root, TextView.class, "完成").performClick();
        assertEquals("1234", result("pin", 0).getJSONObject("data").getString("pin"));
        // The shake call shows its text in the same open panel, and the dismiss call then closes
        // it.
        js.callModuleMethod("CNCInputPanel", "shakeNumberWithEdit", "取件码错误");
        assertNotNull(withText(root, TextView.class, "取件码错误"));
        js.callModuleMethod("CNCInputPanel", "dismissNumberWithEdit");
        assertFalse(panel.isShowing());
    }

    /**
     * Returns the first EditText found depth-first in the view tree, or null when the tree holds
     * none.
     */
    private static EditText findEditText(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void pickDateAnswersTheDatePicked() {
        // The picker opens preset to selectedDate; pressing the positive button and idling answers
        // didFinish true with that same date.
        js.callModuleMethod("picker", "pickDate", JSON.parseObject("{\"selectedDate\":\"2026-12-18\",\"title\":\"预约日期\"}"), "date");
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        JSONObject picked = result("date", 0);
        assertTrue(picked.getBooleanValue("didFinish"));
        assertEquals("2026-12-18", picked.getJSONObject("data").getString("date"));
    }

    @Test
    public void pickerTakesAWholeNumberIndexAndReportsThePick() {
        // items mixes strings and a number: the number 3 is listed as the string 3, index 1 is
        // preselected, and clicking item 2 answers data 2 with result success.
        js.callModuleMethod("picker", "pick", JSON.parseObject("{\"items\":[\"上午\",\"下午\",3],\"index\":1,\"title\":\"时段\"}"), "pick");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(1, dialog.getListView().getCheckedItemPosition());
        assertEquals("3", dialog.getListView().getAdapter().getItem(2));
        shadowOf(dialog).clickOnItem(2);
        assertEquals(2, result("pick", 0).getIntValue("data"));
        assertEquals("success", result("pick", 0).getString("result"));
    }

    @Test
    public void notifyPassesMessagesBetweenPagesAndEventsToItsOwnPage() {
        // A second instance on the same page posts the messages, acting as another page.
        WXSDKInstance other = new WXSDKInstance(page);
        // Registration keeps the callback open, so each post to orderGrabbed adds an answer and
        // the second post lands at index 1.
        js.callModuleMethod("notify", "registerMessage", "orderGrabbed", "msg");
        other.callModuleMethod("notify", "postMessage", "orderGrabbed", JSON.parseObject("{\"order_id\":\"9001\"}"));
        other.callModuleMethod("notify", "postMessage", "orderGrabbed", JSON.parseObject("{\"order_id\":\"9002\"}"));
        assertEquals("9002", result("msg", 1).getString("order_id"));
        // After unregistering, a further post adds nothing, leaving only the two earlier answers.
        js.callModuleMethod("notify", "unregisterMessage", "orderGrabbed");
        other.callModuleMethod("notify", "postMessage", "orderGrabbed", "{}");
        assertEquals(2, js.getCallbackResults("msg").size());

        // weexNotify fires the named event on its own instance, with the data object as the event
        // data.
        js.callModuleMethod("notify", "weexNotify", "{\"eventName\":\"refreshList\",\"data\":{\"tab\":1}}");
        WXSDKInstance.Fired fired = js.getFiredEvents().get(0);
        assertEquals("refreshList", fired.type);
        assertEquals(1, fired.data.get("tab"));
    }

    @Test
    public void baseHybridAnswersTheCourierAndCallsOnlyANumber() {
        // Base info answers the logged-in courier's CP code and a session code.
        js.callModuleMethod("baseHybrid", "getBaseInfo", "base");
        JSONObject base = result("base", 0).getJSONObject("data");
        assertEquals(PagesTestSupport.CP, base.getString("cp_code"));
        assertNotNull(base.getString("session_code"));
        // An empty phone number answers an error text.
        js.callModuleMethod("baseHybrid", "makePhoneCall", "", "call");
        assertEquals("电话号码为空", result("call", 0).getString("error"));
    }
}

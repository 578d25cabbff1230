/*
 * Drives the weex page host, WXContainerActivity, opened from router intents over the test weex
 * SDK, whose instance records fired events, lifecycle and callback results. Pages are built and
 * idled through open; route builds the intent from a route key and query pairs; fired picks out
 * events of one type. The tests cover rendering and lifecycle events, back handling,
 * pop-with-params between pages, intent result data, pushes and broadcasts, photo results, key
 * listeners and render errors. Otto's static pop target and result are shared across pages, so
 * tearDown clears them.
 */
package com.milavan.sdk.common.weex.base;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSONObject;
import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.router.Otto;
import com.milavan.sdk.router.PagesTestSupport;
import com.milavan.sdk.router.URLMaps;
import com.milavan.sdk.user.push.ACCSPushManager;
import com.milavan.sdk.common.util.BitmapUtils;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.SimpleJSCallback;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The weex page host opened from routes, over the weex stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WeexHostTest {
    private Application app;

    @Before
    public void setUp() {
        // Returns the application, which the broadcast and configuration tests use.
        app = PagesTestSupport.initSdk();
        // weex pages open for a logged-in courier (their bundles are kept per courier)
        assertEquals("ok", PagesTestSupport.login(PagesTestSupport.CP, PagesTestSupport.USER));
    }

    @After
    public void tearDown() {
        Otto.staticPopWithParamsTarget = null;
        Otto.staticPopWithParamsResult = null;
    }

    static ActivityController<WXContainerActivity> open(Intent intent) {
        // setup runs the lifecycle up to resume; idling then runs the render work the page posted
        // to the main looper.
        ActivityController<WXContainerActivity> c = Robolectric.buildActivity(WXContainerActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    static Intent route(String key, String... params) {
        Phoenix p = Phoenix.navigation(RuntimeEnvironment.getApplication(), key);
        // Params are read as name/value pairs, so they must come in even numbers; an odd count
        // reads past the end of the array.
        for (int i = 0; i < params.length; i += 2) p = (Phoenix) p.appendQueryParameter(params[i], params[i + 1]);
        return p.getIntent();
    }

    /** The events of this type the page received, in order. */
    static List<WXSDKInstance.Fired> fired(WXSDKInstance instance, String type) {
        // Walks backward so that removing an entry does not shift the entries still to be visited.
        List<WXSDKInstance.Fired> list = instance.getFiredEvents();
        for (int i = list.size() - 1; i >= 0; i--) if (!type.equals(list.get(i).type)) list.remove(i);
        return list;
    }

    @Test
    public void aRouteOpensThePageWhichRendersAndFollowsTheLifecycle() {
        ActivityController<WXContainerActivity> c = open(route(URLMaps.TAKING_ORDER_DETAIL, "order_id", "9001"));
        WXSDKInstance instance = c.get().mInstance;
        Map<?, ?> urlParams = (Map<?, ?>) instance.getOptions().get("urlParams");
        // The bundle URL is passed URL-encoded in the options, so it is decoded before comparing.
        assertEquals("http://h5.milavan.com/weex/taking_order_detail.js", Uri.decode((String) urlParams.get("url")));
        assertEquals("9001", urlParams.get("order_id"));
        // A successful render adds exactly one view to the container.
        assertEquals(1, c.get().getContainer().getChildCount());
        // The appear event goes to the page's root element.
        assertEquals(WXContainerActivity.WEEX_SDK_ROOT_REF, fired(instance, "cncviewappear").get(0).ref);
        assertEquals("resume", instance.getLifecycle());

        c.pause().stop();
        assertEquals(1, fired(instance, "cncviewdisappear").size());
        assertEquals("stop", instance.getLifecycle());
        c.start();
        // Each return to the foreground fires appear again, so after start the count is two.
        assertEquals(2, fired(instance, "cncviewappear").size());
        c.stop().destroy();
        assertTrue(instance.isDestroyed());
    }

    @Test
    public void backFiresBackAndOpensTheBackPageOnTopOfTheTask() {
        WXContainerActivity page = open(route(URLMaps.TAKING_ORDER_DETAIL, "backpage", URLMaps.MY_WALLET)).get();
        WXSDKInstance instance = page.mInstance;
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        assertEquals(1, fired(instance, "back").size());
        Intent back = PagesTestSupport.nextStarted();
        assertEquals("http://h5.milavan.com/weex/my_wallet.js", back.getData().getQueryParameter("url"));
        // The back page is started with exactly CLEAR_TOP and no other flag.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags());
        assertTrue(page.isFinishing());
        // A repeat count of 1 marks a held key; the page ignores it, and back fires only once.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 1));
        assertEquals("a held key goes back once", 1, fired(instance, "back").size());
        // Keys other than back are not consumed.
        assertEquals(false, page.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
    }

    @Test
    public void popWithParamsClosesPagesUpToTheTargetWhichGetsTheDataOnResume() {
        ActivityController<WXContainerActivity> list = open(route(URLMaps.TAKING_ORDER_UNCOMPLETED_LIST));
        ActivityController<WXContainerActivity> middle = open(route(URLMaps.MY_WALLET));
        WXContainerActivity detail = open(route(URLMaps.TAKING_ORDER_DETAIL)).get();
        JSONObject pop = new JSONObject();
        pop.put("url", URLMaps.TAKING_ORDER_UNCOMPLETED_LIST);
        pop.put("data", "{\"grabbed\":\"9001\"}");
        // popWithParams records the target and data in Otto's static fields and closes the calling
        // page.
        detail.mInstance.callModuleMethod("CNNavigator", "popWithParams", pop);
        assertTrue(detail.isFinishing());

        middle.pause().resume();
        // On resume, the middle page sees it is not the target and closes, so the pop keeps
        // unwinding.
        assertTrue("a page that is not the target closes too", middle.get().isFinishing());
        list.pause().resume();
        List<WXSDKInstance.Fired> resumed = fired(list.get().mInstance, "resumeFromNative");
        assertEquals(1, resumed.size());
        // The target receives the data string parsed into an object under "data".
        assertEquals("9001", ((JSONObject) resumed.get(0).data.get("data")).getString("grabbed"));
        assertNull(Otto.staticPopWithParamsTarget);
        // Both static fields are cleared once the target has taken the data.
        assertNull(Otto.staticPopWithParamsResult);
    }

    @Test
    public void popWithParamsToANativePageStartsItWithTheData() {
        WXContainerActivity detail = open(route(URLMaps.TAKING_ORDER_DETAIL)).get();
        JSONObject pop = new JSONObject();
        pop.put("url", URLMaps.TAKING_HOME);
        pop.put("data", "{\"tab\":\"orderlist\"}");
        // The target here is a native route, so the data is handed over by starting that activity
        // instead of on resume.
        detail.mInstance.callModuleMethod("CNNavigator", "popWithParams", pop);

        Intent home = PagesTestSupport.nextStarted();
        assertEquals("com.milavan.sdk.taking.home.HomeActivity", home.getComponent().getClassName());
        assertEquals("{\"tab\":\"orderlist\"}", home.getStringExtra("data"));
        // The native target is reached by clearing the activities above it.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Test
    public void resultDataOfTheIntentIsHandedToThePage() {
        Intent intent = route(URLMaps.TAKING_ORDER_DETAIL).putExtra("data", "{\"order_id\":\"9002\"}");
        WXSDKInstance instance = open(intent).get().mInstance;
        List<WXSDKInstance.Fired> resumed = fired(instance, "resumeFromNative");
        // A "data" extra on the opening intent is delivered as resumeFromNative, with success set
        // to true.
        assertEquals("9002", ((JSONObject) resumed.get(0).data.get("data")).getString("order_id"));
        assertEquals(true, resumed.get(0).data.get("success"));
    }

    @Test
    public void pushesUnreadCountBroadcastsAndRotationReachThePage() {
        ActivityController<WXContainerActivity> c = open(route(URLMaps.TAKING_ORDER_DETAIL));
        final WXSDKInstance instance = c.get().mInstance;
        // The push travels from the local server through the push service to the page.
        LocalServer.forTests().push("2200000001", ACCSPushManager.SERVICE_ID, "d1", "{\"message_type\":1,\"order_id\":\"9001\"}");
        PagesTestSupport.idleUntil(new PagesTestSupport.Condition() {
            @Override
            public boolean met() {
                return !fired(instance, "onACCSData").isEmpty();
            }
        });
        assertEquals("9001", fired(instance, "onACCSData").get(0).data.get("order_id"));

        // This broadcast makes the page fire onMessageCountChange.
        app.sendBroadcast(new Intent("milavan.cpsdk.message.unread.count.change"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fired(instance, "onMessageCountChange").get(0).data.containsKey("messageCount"));

        Configuration landscape = new Configuration(app.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The rotation is passed to the page as an orientation string.
        c.configurationChange(landscape);
        assertEquals("landscape", fired(instance, "onConfigurationChanged").get(0).data.get("orientation"));
    }

    @Test
    public void aPhotoTakenForThePageIsHandedToItsCallback() throws Exception {
        WXContainerActivity page = open(route(URLMaps.TAKING_ORDER_DETAIL)).get();
        // what baseHybrid.takePhoto keeps before it starts the camera (which needs a device here)
        WeexManager.addCallback("take_photo", new SimpleJSCallback(page.mInstance, "photo"));
        // The output URI the photo is written to; the file must exist before the result arrives.
        Uri output = BitmapUtils.getUri(page, true);
        Files.write(new File(output.getPath()).toPath(), new byte[]{1, 2, 3});
        // Request code 100 is the camera result; it answers the callback stored under
        // "take_photo".
        page.onActivityResult(100, Activity.RESULT_OK, null);

        JSONObject taken = (JSONObject) page.mInstance.getCallbackResults("photo").get(0);
        assertTrue(taken.getBooleanValue("success"));
        assertEquals("file://" + output.getPath(), taken.getJSONObject("data").getString("photoURL"));
        // a picked image whose provider answers no row
        page.onActivityResult(101, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
    }

    @Test
    public void keyListenersOfThePageGetTheKeysInsteadOfTheHost() {
        WXContainerActivity page = open(route(URLMaps.TAKING_ORDER_DETAIL)).get();
        // Registers listener "scan" for F1 key-ups, answering through callback "key".
        page.mInstance.callModuleMethod("CNCKeyListener", "addKeyListener", "scan", KeyEvent.KEYCODE_F1, KeyEvent.ACTION_UP, "key");
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F1));
        // A key-down of F1 and a key-up of another key do not trigger it.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_F2));
        assertTrue(page.mInstance.getCallbackResults("key").isEmpty());
        // The matching key-up is consumed by the page's listener, not by the host.
        assertTrue(page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_F1)));
        assertEquals(KeyEvent.KEYCODE_F1, ((JSONObject) page.mInstance.getCallbackResults("key").get(0)).getIntValue("keyCode"));

        page.mInstance.callModuleMethod("CNCKeyListener", "removeKeyListener", "scan");
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_F1));
        // After removal, F1 no longer reaches the callback, so the count stays at one.
        assertEquals(1, page.mInstance.getCallbackResults("key").size());
    }

    @Test
    public void aRenderErrorIsShownAndUploaded() {
        // A URI that names no route still creates an instance, but rendering it fails.
        WXContainerActivity page = open(new Intent(Intent.ACTION_VIEW, Uri.parse("cp://weex"))).get();
        assertNotNull(page.mInstance);
        assertEquals("加载失败，请稍后再试", ShadowToast.getTextOfLatestToast());
        // The failure is uploaded to the server in the background, so the test waits until the
        // server has recorded at least one weex error.
        PagesTestSupport.idleUntil(new PagesTestSupport.Condition() {
            @Override
            public boolean met() {
                Map<String, Object> pages = LocalServer.forTests().data("pages");
                return pages.get("weexErrors") != null && !((List<?>) pages.get("weexErrors")).isEmpty();
            }
        });
    }
}

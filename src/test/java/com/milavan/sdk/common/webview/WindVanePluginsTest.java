/*
 * Calls the SDK's two WindVane plugins, cncNavigation and WVRequest, through the JS bridge the way
 * page script does. Each test first initialises the SDK and logs in, since the plugins are
 * registered at login. Navigation answers synchronously and starts an activity. Gateway requests
 * answer later, so that test waits on the main looper for both callbacks.
 */
package com.milavan.sdk.common.webview;

import android.app.Application;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVJsBridge;

import com.alibaba.fastjson.JSON;
import com.milavan.sdk.router.PagesTestSupport;
import com.milavan.sdk.router.URLMaps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The two WindVane plugins the SDK registers at login, called through the bridge as a page's script does. */
@RunWith(RobolectricTestRunner.class)
public class WindVanePluginsTest {
    private Application app;

    @Before
    public void setUp() {
        app = PagesTestSupport.initSdk();
        // Login must succeed here, because without it the plugins are not registered and the
        // bridge calls would find nothing.
        assertEquals("ok", PagesTestSupport.login(PagesTestSupport.CP, PagesTestSupport.USER));
    }

    private WVCallBackContext call(String plugin, String params) throws Exception {
        // Every plugin is invoked through its "call" method, with params as a JSON string; the
        // returned context records the successes and errors it was sent.
        return WVJsBridge.getInstance().call(app, plugin, "call", params);
    }

    @Test
    public void cncNavigationStartsTheRoutesScreenAndWithoutAUrlAnswersTheError() throws Exception {
        WVCallBackContext pushed = call("cncNavigation", "{\"url\":\"" + URLMaps.TAKING_HOME + "\"}");
        // The taking-home route key resolves to the native home activity.
        assertEquals("com.milavan.sdk.taking.home.HomeActivity", PagesTestSupport.nextStarted().getComponent().getClassName());
        // Success carries an empty JSON object.
        assertEquals("[{}]", pushed.getSuccesses().toString());

        WVCallBackContext refused = call("cncNavigation", "{\"url\":\"\"}");
        assertEquals("[{\"error\":\"url is empty\"}]", refused.getErrors().toString());
        // An empty url answers an error and starts nothing.
        assertNull(PagesTestSupport.nextStarted());
    }

    @Test
    public void wvRequestAnswersTheGatewaysDataAndAnUnknownMethodTheError() throws Exception {
        final WVCallBackContext answered = call("WVRequest", "{\"api\":\"milavan.yima.urlroute.get\",\"data\":{\"cp_code\":\""
                + PagesTestSupport.CP + "\",\"route_version\":\"0\"}}");
        final WVCallBackContext refused = call("WVRequest", "{\"api\":\"milavan.no.such.method\"}");
        // Both requests are answered asynchronously, so the test waits until one success and one
        // error have arrived between them.
        PagesTestSupport.idleUntil(new PagesTestSupport.Condition() {
            @Override
            public boolean met() {
                return answered.getSuccesses().size() + refused.getErrors().size() == 2;
            }
        });
        // The gateway answer is nested twice under "data"; route_version comes from the server,
        // not from the "0" sent.
        assertEquals(2, JSON.parseObject(answered.getSuccesses().get(0)).getJSONObject("data").getJSONObject("data").getIntValue("route_version"));
        assertTrue(refused.getSuccesses().isEmpty());
        assertEquals("Invalid method", JSON.parseObject(refused.getErrors().get(0)).getString("error"));
    }
}

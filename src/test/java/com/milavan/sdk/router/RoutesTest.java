package com.milavan.sdk.router;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.content.SharedPreferences;

import com.alipay.mobile.h5container.api.H5PageActivity;
import com.milavan.phoenix.Phoenix;
import com.milavan.phoenix.Target;
import com.milavan.phoenix.Targets;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.SDKEnv;
import com.milavan.sdk.common.model.DialogModel;

import localserver.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The route table (preset, server diff, cache, resets, environments) and opening routes. */
@RunWith(RobolectricTestRunner.class)
public class RoutesTest {
    /**
     * Bundle URL prefix in the ONLINE environment; DAILY and PRE_ONLINE put their own label into
     * the host, as routeNamesGetTheEnvironmentSuffixOutsideOnline checks.
     */
    private static final String WEEX_ONLINE = "http://h5.milavan.com/weex/";
    private Application app;

    @Before
    public void setUp() {
        app = PagesTestSupport.initSdk();
    }

    /**
     * nextStarted skips any download update dialog that the version check after login may open, so
     * each assertion sees the page it navigated to.
     */
    private Intent next() {
        return PagesTestSupport.nextStarted();
    }

    @Test
    public void presetRoutesOpenAnActivityAWeexPageAnH5PageAndTheAppDialog() {
        Phoenix.navigation(app, URLMaps.TAKING_HOME).start();
        assertEquals("com.milavan.sdk.taking.home.HomeActivity", next().getComponent().getClassName());

        Phoenix.navigation(app, URLMaps.TAKING_ORDER_DETAIL).appendQueryParameter("order_id", "9001").start();
        Intent weex = next();
        assertEquals("cp://weex", weex.getData().getScheme() + "://" + weex.getData().getAuthority());
        assertEquals(WEEX_ONLINE + "taking_order_detail.js", weex.getData().getQueryParameter("url"));
        assertEquals("9001", weex.getData().getQueryParameter("order_id"));

        Phoenix.navigation(app, URLMaps.DELIVERY_FEED_BACK).start();
        Intent h5 = next();
        assertEquals(H5PageActivity.class.getName(), h5.getComponent().getClassName());
        assertEquals("http://h5.milavan.com/h5/delivery_feed_back.html", h5.getStringExtra("url"));
        Phoenix.navigation(app, URLMaps.RECENT_ACTIVITIES).start();
        assertEquals(H5PageActivity.class.getName(), next().getComponent().getClassName());

        // The dialog route is only turned into an intent here, not started; a key with no target
        // gives a null intent rather than an exception.
        assertEquals("cp://appdialog", Phoenix.navigation(app, URLMaps.APP_DIALOG).getIntent().getDataString());
        assertNull("unknown key", Phoenix.navigation(app, "no_such_page").getIntent());
    }

    @Test
    public void routersOpenPagesAndTheAppDialogOnlyForALoggedInCourier() {
        assertEquals("ok", PagesTestSupport.login(PagesTestSupport.CP, PagesTestSupport.USER));
        // After logout the SDK is still initialised but has no courier, which startIfInitialised
        // refuses with a toast and no activity.
        CourierSDK.instance().logout();
        Routers.startIfInitialised(app, URLMaps.TAKING_HOME);
        // The toast is posted to the main looper, so the looper must idle before the toast is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("用户登录初始化失败", ShadowToast.getTextOfLatestToast());
        assertNull(next());
        assertEquals("ok", PagesTestSupport.login(PagesTestSupport.CP, PagesTestSupport.USER));
        Routers.startIfInitialised(app, URLMaps.TAKING_HOME);
        assertEquals("com.milavan.sdk.taking.home.HomeActivity", next().getComponent().getClassName());

        DialogModel model = new DialogModel();
        model.title = "更新";
        model.msg = "新版本";
        model.PositiveButtonText = "好";
        model.NegativeButtonText = "不";
        model.url = "http://127.0.0.1/app.apk";
        model.extraData = new Bundle();
        // The force-update flag in extraData makes the dialog hide its negative button, as
        // asserted below.
        model.extraData.putBoolean("extra.need.force.update", true);
        model.isDownload = false;
        Routers.showDialogIfInitialised(app, model);
        Intent intent = next();
        assertEquals("cp://appdialog", intent.getDataString());
        // setup() takes the activity through create, start and resume, which shows the AlertDialog
        // read next.
        Activity activity = Robolectric.buildActivity(AppDialogActivity.class, intent).setup().get();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("新版本", shadowOf(dialog).getMessage().toString());
        assertFalse("a forced update has no cancel", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).isShown());
        // The positive button starts a view intent for model.url and finishes the dialog activity.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(model.url, PagesTestSupport.nextStarted().getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void routeNamesGetTheEnvironmentSuffixOutsideOnline() {
        // The environment change applies to targets at once, and a query string on the key
        // ("?x=1") still finds the route.
        CourierSDK.instance().changeEnv(SDKEnv.DAILY);
        try {
            assertEquals("http://h5.daily.milavan.com/weex/my_wallet.js",
                    Phoenix.navigation(app, URLMaps.MY_WALLET + "?x=1").getIntent().getData().getQueryParameter("url"));
            CourierSDK.instance().changeEnv(SDKEnv.PRE_ONLINE);
            assertEquals("http://h5.pre.milavan.com/weex/my_wallet.js",
                    Phoenix.navigation(app, URLMaps.MY_WALLET).getIntent().getData().getQueryParameter("url"));
        } finally {
            // ONLINE is restored even if an assertion fails, because the environment belongs to
            // the SDK instance and later tests expect online URLs.
            CourierSDK.instance().changeEnv(SDKEnv.ONLINE);
        }
        assertEquals(WEEX_ONLINE + "my_wallet.js",
                Phoenix.navigation(app, URLMaps.MY_WALLET).getIntent().getData().getQueryParameter("url"));
    }

    /** The server's diff (data.json, "sdk"."routes") turns the preset's http target into a cp://h5 one. */
    @SuppressWarnings("unchecked")
    private static Target diffTarget(String key) {
        // Reads the same data the local server answers with, so the expected target follows
        // data.json: the route whose "key" matches gives its rule's handle and page. A key with no
        // diff throws, so a data change shows up as a clear failure.
        Map<String, Object> sdk = LocalServer.forTests().data("sdk");
        for (Map<String, Object> route : (List<Map<String, Object>>) sdk.get("routes")) {
            if (key.equals(route.get("key"))) {
                Map<String, Object> rule = (Map<String, Object>) route.get("rule");
                return Targets.target(String.valueOf(rule.get("handle")), String.valueOf(rule.get("page")));
            }
        }
        throw new AssertionError("no diff for " + key);
    }

    @Test
    public void loginMergesTheServerDiffCachesItPerEnvironmentAndFetchesTheBundles() {
        Target recent = diffTarget(URLMaps.RECENT_ACTIVITIES);
        // Before login only the preset is applied, so the diff's target is absent.
        assertFalse(Phoenix.getTargets().contains(recent));
        assertEquals("ok", PagesTestSupport.login(PagesTestSupport.CP, PagesTestSupport.USER));
        assertTrue(Phoenix.getTargets().contains(recent));
        // Login records the version of the applied diff in the ONLINE router preferences.
        assertEquals(2, prefs("ONLINE").getInt("diff_version", 0));

        // a later start reads the saved map; another environment keeps its own
        Phoenix.apply(URLMaps.targetMap());
        // The table was just reset to the preset, so the diff target can only come back from the
        // map saved for ONLINE; DAILY has nothing saved, and its presenter leaves the target out.
        new RouterPresenter(app, "ONLINE").initURLRouterWithLocalMaps();
        assertTrue(Phoenix.getTargets().contains(recent));
        new RouterPresenter(app, "DAILY").initURLRouterWithLocalMaps();
        assertFalse(Phoenix.getTargets().contains(recent));

        // the weex bundles of the map are downloaded for the courier, and pages then use the file
        final String bundle = "http://h5.milavan.com/weex/my_wallet.js";
        // Bundles download in the background; mapJsPath returns the URL unchanged until a local
        // copy exists, so the wait ends when the answer changes, and the path is then checked to
        // be a real file.
        PagesTestSupport.idleUntil(new PagesTestSupport.Condition() {
            @Override
            public boolean met() {
                return !bundle.equals(CourierSDK.instance().getRouterPresenter().mapJsPath(app, bundle));
            }
        });
        assertTrue(new File(CourierSDK.instance().getRouterPresenter().mapJsPath(app, bundle)).isFile());
    }

    @Test
    public void theSavedMapIsResetForAnotherCourierAndForANewPresetVersion() {
        Target recent = diffTarget(URLMaps.RECENT_ACTIVITIES);
        assertEquals("ok", PagesTestSupport.login(PagesTestSupport.CP, PagesTestSupport.USER));
        // The added key appears in neither the preset nor the diff, so its presence shows that the
        // saved map is in use.
        Map<String, Target> withStale = new HashMap<>(URLMaps.targetMap());
        withStale.put("stale_page", Targets.target("cp://weex", "http://h5.milavan.com/weex/stale.js"));
        CourierSDK.instance().getRouterPresenter().saveMapsToCacheFile(withStale);

        // The same courier logging in again with nothing new keeps the saved map.
        assertEquals("ok", PagesTestSupport.login(PagesTestSupport.CP, PagesTestSupport.USER));
        assertTrue("same courier, nothing new: the saved map stays", Phoenix.navigation(app, "stale_page").hasTarget());
        // A different courier drops the saved map: the preset and the server diff are applied
        // again, so stale_page goes while the diff target stays.
        assertEquals("ok", PagesTestSupport.login(PagesTestSupport.CP, PagesTestSupport.OTHER_USER));
        assertFalse(Phoenix.navigation(app, "stale_page").hasTarget());
        assertTrue(Phoenix.getTargets().contains(recent));

        CourierSDK.instance().getRouterPresenter().saveMapsToCacheFile(withStale);
        // A stored preset version below URLMaps.VERSION makes the next login drop the saved map
        // even for the same courier, and then store the current VERSION.
        prefs("ONLINE").edit().putInt("preset_maps_version", URLMaps.VERSION - 1).commit();
        assertEquals("ok", PagesTestSupport.login(PagesTestSupport.CP, PagesTestSupport.OTHER_USER));
        assertFalse(Phoenix.navigation(app, "stale_page").hasTarget());
        assertEquals(URLMaps.VERSION, prefs("ONLINE").getInt("preset_maps_version", -1));
    }

    /**
     * Router preferences are kept per environment; for example, prefs("ONLINE") opens
     * phoenix_url_router_ONLINE.
     */
    private SharedPreferences prefs(String env) {
        return app.getSharedPreferences("phoenix_url_router_" + env, Context.MODE_PRIVATE);
    }
}

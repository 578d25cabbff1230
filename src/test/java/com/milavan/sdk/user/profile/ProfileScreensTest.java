/*
 * Opens the settings screen and the person centre by their routes and checks what they show and
 * what their controls do. It also checks the recent-activities item built from the remote config.
 * The tests share several pieces of state: the test courier's entry in the local server's profile
 * data, the auto_work preference, and CourierSDK's checkSDKUpdate flag. The logout test changes
 * that flag by calling baoGuoXiaInit. restore puts all of them back after each test, so each test
 * gets the same server answers.
 */
package com.milavan.sdk.user.profile;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.SDKEnv;
import com.milavan.sdk.common.security.CPAppKeySupplier;
import com.milavan.sdk.common.util.PreferencesUtils;
import com.milavan.sdk.interval.RemoteConfigs;
import com.milavan.sdk.router.URLMaps;
import com.milavan.sdk.user.MessageCenterMenu;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.messagebox.MessageCenterManager;
import com.milavan.sdk.user.profile.activity.PersonCenterActivity;
import com.milavan.sdk.user.profile.activity.SettingsActivity;
import com.milavan.sdk.user.profile.multitype.LabelItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Map;

import localserver.LocalServer;

import static com.milavan.sdk.router.PagesTestSupport.withText;
import static com.milavan.sdk.user.ProfileTestSupport.idleUntil;
import static com.milavan.sdk.user.ProfileTestSupport.initAndLogin;
import static com.milavan.sdk.user.ProfileTestSupport.initSdk;
import static com.milavan.sdk.user.ProfileTestSupport.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings, person centre and its recent activities row, opened by their routes. */
@RunWith(RobolectricTestRunner.class)
public class ProfileScreensTest {

    /**
     * Returns the live map for the test courier, so a put here changes what the server answers
     * next.
     */
    @SuppressWarnings("unchecked")
    static Map<String, Object> courierState() {
        Map<String, Object> profile = LocalServer.forTests().data("profile");
        return (Map<String, Object>) ((Map<String, Object>) profile.get("couriers")).get("2200000001");
    }

    /**
     * Asserting the resolved class first makes a wrong route fail here instead of building the
     * wrong screen.
     */
    static <T extends android.app.Activity> T open(Class<T> type, String route) {
        Intent intent = Phoenix.navigation(CourierSDK.instance().getApplicationContext(), route).getIntent();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * A RecyclerView creates child views only after measure and layout. i is an index among the
     * laid-out children, not an adapter position.
     */
    static View row(RecyclerView list, int i) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(i);
    }

    @After
    public void restore() throws Exception {
        // the courier app's init turns the after-login checks off for the process
        Field checks = CourierSDK.class.getDeclaredField("checkSDKUpdate");
        checks.setAccessible(true);
        // Reflection turns the flag back on so later tests in the same process still run the
        // after-login checks.
        checks.setBoolean(CourierSDK.instance(), true);
        // These are the values the other tests start from, with auto-online on and editable and
        // the dispatch area not set.
        courierState().put("auto_online_editable", true);
        courierState().put("auto_online", 1);
        courierState().put("dispatch_area_set", false);
    }

    @Test
    public void autoWorkIsSavedWhenTheServerAcceptsAndPutBackWhenItRefuses() {
        initAndLogin();
        SettingsActivity settings = open(SettingsActivity.class, URLMaps.SETTINGS);
        RecyclerView list = (RecyclerView) settings.findViewById(R.id.recyclerView);
        // Row 0 holds the auto-work checkbox, which starts checked because the server has
        // auto_online 1.
        final CheckBox box = (CheckBox) row(list, 0).findViewById(R.id.checkbox);
        assertTrue(box.isChecked());

        // Unchecking is accepted, so both the local auto_work preference and the server's
        // auto_online become false/0.
        box.performClick();
        idleUntil(() -> !PreferencesUtils.getBoolean("auto_work", true));
        assertEquals(0, courierState().get("auto_online"));

        // With editing refused, clicking to re-check is undone and the box returns to unchecked.
        // Neither the preference nor the server value changes.
        courierState().put("auto_online_editable", false);
        box.performClick();
        idleUntil(() -> !box.isChecked());
        assertFalse(PreferencesUtils.getBoolean("auto_work", true));
        assertEquals(0, courierState().get("auto_online"));

        // Row 1's detail starts with the app version followed by the SDK version in brackets.
        String version = ((TextView) row(list, 1).findViewById(R.id.detail)).getText().toString();
        assertTrue(version, version.startsWith("版本: " + CourierSDK.instance().getAppVersion()
                + "(" + CourierSDK.instance().getSdkVersion() + ")"));
        // The logout bar stays hidden after the plain test init; the next test shows it after
        // baoGuoXiaInit.
        assertEquals(View.GONE, settings.findViewById(R.id.bottom_layout).getVisibility());
    }

    @Test
    public void theCourierAppLogsOutAfterConfirmation() {
        initSdk();
        Application app = (Application) CourierSDK.instance().getApplicationContext();
        CourierSDK.instance().baoGuoXiaInit(app, new CPAppKeySupplier(app), "test", SDKEnv.ONLINE, null, false, false);
        login();
        SettingsActivity settings = open(SettingsActivity.class, URLMaps.SETTINGS);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.bottom_layout).getVisibility());

        // Cancel keeps the session. Confirm logs out at once, so isLogin is checked with no wait.
        settings.findViewById(R.id.logout).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        withText(confirm.getWindow().getDecorView(), Button.class, "取消").performClick();
        assertTrue(CourierSDK.instance().isLogin());

        settings.findViewById(R.id.logout).performClick();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), Button.class, "确定").performClick();
        assertFalse(CourierSDK.instance().isLogin());
    }

    @Test
    public void personCentreAsksForTheDispatchAreaAndShowsTheMessageRedPoint() {
        initAndLogin();
        // Waits for an unread message before opening the centre so the red point has something to
        // show.
        idleUntil(() -> MessageCenterManager.getUnreadMessageCount() > 0);
        PersonCenterActivity centre = open(PersonCenterActivity.class, URLMaps.PERSONAL_CENTER);
        // The dispatch-area dialog comes up asynchronously because the server reports
        // dispatch_area_set false.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(withText(dialog, Button.class, "暂不设置"));
        withText(dialog, Button.class, "马上设置").performClick();
        // Choosing to set the area starts a cp-scheme route to the dispatch-area setting page.
        Intent next = shadowOf(centre).getNextStartedActivity();
        assertEquals("cp", next.getData().getScheme());
        assertTrue(next.getDataString(), next.getDataString().contains("taking_dispatch_area_setting"));

        MessageCenterMenu menu = (MessageCenterMenu) centre.findViewById(R.id.message_center);
        // Child 1 of the message-centre menu is the red point, shown while the unread count is
        // above zero.
        assertEquals(View.VISIBLE, menu.getChildAt(1).getVisibility());
    }

    @Test
    public void recentActivitiesRowTakesItsSubtitleFromTheConfigData() {
        initAndLogin();
        // RemoteConfigs reads the config_data preference, which is written only once login has
        // fetched it.
        idleUntil(() -> !PreferencesUtils.getString("config_data", "").isEmpty());
        LabelItem item = RemoteConfigs.getRecentActivitiesItem("默认");
        assertEquals("本周活动进行中", item.subTitle);
        assertEquals(URLMaps.RECENT_ACTIVITIES, item.url);
        // An unknown key still yields an item, with an empty subtitle rather than null.
        assertEquals("", RemoteConfigs.getRecentActivitiesItem("other").subTitle);
    }
}

package com.milavan.sdk.taking;

import static com.milavan.sdk.router.PagesTestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.common.model.Custom;
import com.milavan.sdk.common.model.Order;
import com.milavan.sdk.common.util.PreferencesUtils;
import com.milavan.sdk.common.weex.base.WXContainerActivity;
import com.milavan.sdk.router.URLMaps;
import com.milavan.wireless.locus.LocationManager;
import com.milavan.wireless.locus.model.LocationRecord;
import com.milavan.wireless.locus.model.SimpleLocation;
import com.taobao.weex.WXSDKInstance;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The sender page's map module through the weex bridge, and calling the sender. */
@RunWith(RobolectricTestRunner.class)
public class TakingActionsTest {
    private WXContainerActivity page;
    private WXSDKInstance js;

    @Before
    public void setUp() throws Exception {
        OrdersTests.start();
        Intent intent = Phoenix.navigation(RuntimeEnvironment.getApplication(), URLMaps.TAKING_SENDER_DETAIL).getIntent();
        page = Robolectric.buildActivity(WXContainerActivity.class, intent).setup().get();
        // Module methods are called through this instance, and their answers are read back by
        // callback id.
        js = new WXSDKInstance(page);
        Location fix = new Location("gps");
        fix.setLatitude(30.2800);
        fix.setLongitude(120.1200);
        // The recorded fix is what getLocation returns and what the Gaode URL uses as its start
        // point.
        LocationManager.getInstance(page).insertLocationRecord(new SimpleLocation(fix, true, "", ""), new LocationRecord());
    }

    /**
     * Registers a bare PackageInfo, which is enough for the installed-app checks.
     */
    private static void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * The first result the module posted under that callback id.
     */
    private JSONObject result(String id) {
        return (JSONObject) js.getCallbackResults(id).get(0);
    }

    /** The next app (dialer, map) the page started; the SDK's own pages (cp://...) left out. */
    private String nextStarted() {
        for (Intent next; (next = shadowOf(page).getNextStartedActivity()) != null; ) {
            String data = next.getDataString();
            if (data != null && !data.startsWith("cp://")) return data;
        }
        return null;
    }

    private static void click(Dialog dialog, String text) {
        // Clicks the view showing that text anywhere in the dialog's window, then idles so the
        // work posted by the click runs.
        withText(dialog.getWindow().getDecorView(), TextView.class, text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void navigateModuleGivesTheFixChecksTheMapAppsAndJumps() {
        js.callModuleMethod("CNCLocation", "getLocation", "where");
        assertTrue(result("where").getBooleanValue("success"));
        assertEquals(30.28, result("where").getJSONObject("data").getDoubleValue("latitude"), 1e-9);

        js.callModuleMethod("CNCLocation", "isInstallBaiduMap", "baidu");
        // Before install the package is unknown, so success is false; a new callback id after
        // install keeps the two answers apart.
        assertFalse(result("baidu").getBooleanValue("success"));
        install("com.baidu.BaiduMap");
        js.callModuleMethod("CNCLocation", "isInstallBaiduMap", "baidu2");
        assertTrue(result("baidu2").getBooleanValue("success"));

        // Arguments are the address, then latitude and longitude as strings; the Baidu URL puts
        // the destination as latlng.
        js.callModuleMethod("CNCLocation", "jumpToBaiduMap", "文三路100号", "30.29", "120.13");
        assertTrue(nextStarted().startsWith("baidumap://map/direction?destination=latlng:30.29"));
        js.callModuleMethod("CNCLocation", "jumpToGaodeMap", "文三路100号", "30.29", "120.13");
        String gaode = nextStarted();
        // The Gaode URL carries the start from the recorded fix (slat=30.28) and the destination
        // (dlat=30.29).
        assertTrue(gaode, gaode.contains("slat=30.28") && gaode.contains("dlat=30.29"));

        // A latitude that does not parse as a number starts nothing and shows a toast instead.
        js.callModuleMethod("CNCLocation", "jumpToGaodeMap", "文三路100号", "北纬", "120.13");
        assertNull(nextStarted());
        assertEquals("未获取到寄件人位置", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void callingTheSenderShowsItsNoticeOnceAndNotForAnExpiredNumber() {
        Custom sender = new Custom();
        sender.setAliPhoneNo("17000000001");
        sender.setAliTinyPhoneValid(true);

        // true means the notice has not yet been shown; confirming it dials and sets the flag to
        // false, so later calls dial straight away.
        PreferencesUtils.putBoolean("aliphone", true); // as installed: the notice not shown yet
        TakingHelper.showSuccessGrabOrderDialog(page, sender);
        click(ShadowDialog.getLatestDialog(), "联系寄件人");
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(withText(notice.getWindow().getDecorView(), TextView.class, "沟通须知") != null);
        click(notice, "知道了");
        assertEquals("tel:17000000001", nextStarted());
        assertFalse(PreferencesUtils.getBoolean("aliphone", true));

        TakingHelper.callAliPhone(page, sender);
        assertEquals("tel:17000000001", nextStarted());

        // When the number is no longer valid, a dialog is shown instead, and closing it dials
        // nothing.
        sender.setAliTinyPhoneValid(false);
        TakingHelper.callAliPhone(page, sender);
        Dialog expired = ShadowDialog.getLatestDialog();
        assertTrue(withText(expired.getWindow().getDecorView(), TextView.class, "不能拨打消费者电话了") != null);
        click(expired, "关闭");
        assertNull(nextStarted());

        // With a null sender, only a toast is shown.
        TakingHelper.callAliPhone(page, null);
        assertEquals("未获取到寄件人信息", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theMapChooserFollowsTheInstalledMapApps() {
        Custom sender = new Custom();
        sender.setAddress("文三路100号");
        sender.setLatitude(30.29);
        sender.setLongitude(120.13);
        Order order = new Order();
        order.setSender(sender);

        // With no map app installed, a dialog is shown and nothing is started.
        TakingHelper.navigationMap(page, order);
        assertTrue(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, "未安装导航应用") != null);
        assertNull(nextStarted());

        // With exactly one map app installed, the helper jumps straight to it without asking.
        install("com.autonavi.minimap");
        TakingHelper.navigationMap(page, order);
        assertTrue(nextStarted().startsWith("amapuri://"));

        install("com.baidu.BaiduMap");
        // With two apps installed, a chooser lists both; item 1 here is Baidu.
        TakingHelper.navigationMap(page, order);
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, chooser.getListView().getAdapter().getCount());
        shadowOf(chooser).clickOnItem(1);
        assertTrue(nextStarted().startsWith("baidumap://"));
    }
}

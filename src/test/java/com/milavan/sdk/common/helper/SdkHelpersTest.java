/*
 * Exercises several small SDK helpers under Robolectric, each test standing on its own. The
 * helpers covered are the persisted order cache, order equality and SMS template filling, the
 * pickup-reminder notification, order sounds played through one media player, asset readers, and
 * session links and distances from the latest location fix. Most tests start with initSdk; the
 * link and distance test needs initAndLogin because both read the logged-in courier.
 */
package com.milavan.sdk.common.helper;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.constants.HardCodeURLs;
import com.milavan.sdk.common.media.CourierMediaPlayer;
import com.milavan.sdk.common.model.Order;
import com.milavan.sdk.common.model.SmsTemplate;
import com.milavan.sdk.common.model.SmsTemplateAttribute;
import com.milavan.sdk.common.model.SmsTemplateAttributes;
import com.milavan.sdk.common.util.DistanceUtil;
import com.milavan.sdk.common.util.JsonUtil;
import com.milavan.sdk.user.R;
import com.milavan.wireless.locus.LocationManager;
import com.milavan.wireless.locus.model.LocationRecord;
import com.milavan.wireless.locus.model.SimpleLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;


import static com.milavan.sdk.user.ProfileTestSupport.initAndLogin;
import static com.milavan.sdk.user.ProfileTestSupport.initSdk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The SDK's small helpers: order cache, pickup reminder, order sounds, page links, distances. */
@RunWith(RobolectricTestRunner.class)
public class SdkHelpersTest {

    /**
     * Builds a bare order with only an id and a status, which is all the cache and equality checks
     * read.
     */
    static Order order(String id, long status) {
        Order o = new Order();
        o.setOrderId(id);
        o.setOrderStatus(status);
        return o;
    }

    @Test
    public void orderCacheKeepsTheNewestFirstAcrossARestart() {
        initSdk();
        OrderCacheHelper cache = new OrderCacheHelper();
        cache.addOrder(order("A", 1));
        cache.addOrder(order("B", 1));
        cache.updateOrderStatus(order("A", 3));

        // A second cache instance can only see these orders if the first one persisted them.
        OrderCacheHelper restarted = new OrderCacheHelper();
        assertEquals(3, restarted.getOrder("A").getOrderStatus());
        // After A's status update, A comes before B in the reloaded list even though B was added
        // later.
        assertEquals("A", restarted.getOrdersFromCache().get(0).getOrderId());
        assertEquals("B", restarted.getOrdersFromCache().get(1).getOrderId());
    }

    @Test
    public void ordersOfOneIdAreOneKeyAndSmsValuesAreFilledInAsWritten() {
        // Two orders with the same id and different statuses collapse into one set element, so
        // equality and hashing go by order id alone.
        assertEquals(1, new HashSet<>(Arrays.asList(order("A", 1), order("A", 3))).size());
        SmsTemplateAttribute price = new SmsTemplateAttribute();
        price.setTitle("price");
        price.setValue("$12");
        SmsTemplate sms = new SmsTemplate();
        sms.setContent("运费$price$");
        sms.setParameters(new SmsTemplateAttributes());
        sms.getParameters().setParameters(new SmsTemplateAttribute[]{price});
        // The $price$ placeholder is replaced by the value "$12", and the value's own dollar sign
        // stays as written.
        assertEquals("运费$12", sms.getRealContent());
    }

    @Test
    public void thePickupReminderOpensTheSenderDetail() {
        Application app = initSdk();
        // The receiver only needs the order id extra to post the reminder.
        new OrderNotificationReceiver().onReceive(app, new Intent().putExtra("intent.action.orderID", "9001"));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The reminder is posted under notification id 101; its title is read from the
        // notification extras.
        assertEquals("取件提醒", shadowOf(nm).getNotification(101).extras.getString("android.title"));
    }

    @Test
    public void orderSoundsAreUncompressedRawResourcesAndANewOneStopsTheOneInProgress() throws Exception {
        Application app = initSdk();
        for (int id : new int[]{R.raw.cn_neworder, R.raw.cn_cancelorder, R.raw.cn_companyorder, R.raw.cn_appendorder,
                R.raw.cn_task_reassign_succeeded, R.raw.cn_task_reassign_failed}) {
            // openRawResourceFd only succeeds for resources stored uncompressed in the APK, so a
            // positive length proves each sound is stored that way.
            assertTrue(app.getResources().openRawResourceFd(id).getLength() > 0);
        }
        final List<ShadowMediaPlayer> players = new ArrayList<>();
        // Collects the shadow of every MediaPlayer created, so the test can count players and read
        // their state.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> players.add(shadow));
        // Gives every data source a 1000 ms duration, so prepare succeeds for any sound.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        CourierMediaPlayer player = new CourierMediaPlayer(app);
        player.playOnNewOrder();
        // Preparing completes asynchronously on the main looper, so the player only reaches
        // STARTED after idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        player.playOnCancelOrder();
        // A second sound resets the same player and prepares it again instead of letting the first
        // sound finish.
        assertEquals(ShadowMediaPlayer.State.PREPARING, players.get(0).getState());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        // Both sounds went through a single MediaPlayer.
        assertEquals(1, players.size());
    }

    @Test
    public void assetReadersAnswerAMissingAssetWithoutText() {
        Application app = initSdk();
        // A missing text asset reads as an empty string, while a missing JSON asset reads as null.
        assertEquals("", new AssetsReader(app).getTxtFile("missing.txt"));
        assertEquals(null, JsonUtil.getInstance(app).getJsonFromAssetFile("missing.json"));
        assertTrue(JsonUtil.isJsonFormat("{\"a\":1}"));
        assertEquals(false, JsonUtil.isJsonFormat("a:1"));
    }

    @Test
    public void pageLinksAndDistancesUseTheSessionAndTheLatestFix() {
        Application app = initAndLogin();
        String url = HardCodeURLs.getTakingOrderTrainUrl(CourierSDK.instance().accountService().userInfo());
        // The training link carries the courier id as open_id, followed directly by the current
        // session code.
        assertTrue(url, url.contains("open_id=2200000001&session_code="
                + CourierSDK.instance().accountService().session().getSession()));

        Location fix = new Location("gps");
        fix.setLatitude(30.2800);
        fix.setLongitude(120.1200);
        LocationRecord record = new LocationRecord();
        record.userId = "2200000001";
        // Stores a fix for the logged-in courier, and the distance helper measures from this
        // latest fix.
        LocationManager.getInstance(app).insertLocationRecord(new SimpleLocation(fix, true, "", ""), record);
        assertEquals("0米", DistanceUtil.getDisntaceDescByLatestLocation(30.2800, 120.1200));
        // 0.1 degree of latitude north of the fix, at about 111 km per degree, gives 11.1 km.
        assertEquals("11.1公里", DistanceUtil.getDisntaceDescByLatestLocation(30.3800, 120.1200));
        // A latitude of 91 is outside the valid range, and the helper answers placeholder text
        // instead of a distance.
        assertEquals("--.-公里", DistanceUtil.getDisntaceDescByLatestLocation(91, 120.1200));
    }
}

/*
 * Runs the delivery map, scan mode and map guide screens against the local server that OrdersTests
 * starts in setUp. The tests read and edit that server's order data directly. Each screen is built
 * with Robolectric, and OrdersTests.await waits until the loaded data shows. The tests then click
 * rows, buttons and dialogs and check both the screen's text and the order state on the server.
 * RecyclerView rows are measured and laid out by hand before a view holder is looked up, since
 * holders exist only after layout.
 */
package com.milavan.sdk.deliverymap;

import static com.milavan.sdk.taking.OrdersTests.await;
import static com.milavan.sdk.router.PagesTestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.helper.OrderContactContract;
import com.milavan.sdk.common.util.PreferencesUtils;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.deliverymap.domain.OrderGroup;
import com.milavan.sdk.guide.GuideActivity;
import com.milavan.sdk.module.DeliveryOrder;
import com.milavan.sdk.scanmode.ScanModeActivity;
import com.milavan.sdk.scanmode.ScanModeOrderListAdapter;
import com.milavan.sdk.taking.OrdersTests;
import com.milavan.sdk.user.OrderChangeListener;
import com.milavan.wireless.locus.LocationManager;
import com.milavan.wireless.locus.model.LocationRecord;
import com.milavan.wireless.locus.model.SimpleLocation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import localserver.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DeliveryMapTest {
    /**
     * The local server whose order data dispatchOrder reads and edits.
     */
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = OrdersTests.start();
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> dispatchOrder(String id) {
        for (Object g : (List<Object>) ((Map<String, Object>) server.data("orders")).get("groups")) {
            for (Object o : (List<Object>) ((Map<String, Object>) g).get("orders")) {
                if (id.equals(((Map<String, Object>) o).get("order_id"))) return (Map<String, Object>) o;
            }
        }
        throw new AssertionError("no order " + id);
    }

    private static View layoutRow(RecyclerView r, int position) {
        // Lays the list out at 480 by 4000 pixels so the row at the given position has a view
        // holder; a row outside that area has no holder, and reading its itemView would then
        // throw.
        r.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        r.layout(0, 0, 480, 4000);
        return r.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void mapShowsGroupsSendsGroupSmsFinishesAllAndOpensAGroup() throws Exception {
        final List<Map<String, String>> sms = new ArrayList<>();
        // Replaces the SDK's contact handler, so each group message press is captured as its map
        // of phones.
        CourierSDK.instance().initOrderContact(new OrderContactContract() {
            @Override
            public void sendMessgaeOrCallPhone(String action, Map<String, String> orderPhones) {
                sms.add(orderPhones);
            }
        });
        final DeliveryMapActivity map = Robolectric.buildActivity(DeliveryMapActivity.class).setup().get();
        // Loading is asynchronous; the map is ready once both groups are built.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return map.getGroups().size() == 2;
            }
        });
        // The totals count across both groups: 1 completed and 4 waiting.
        assertEquals("已完成 1 / 待派送 4", ((TextView) map.findViewById(R.id.map_totals)).getText().toString());
        RecyclerView groups = (RecyclerView) map.findViewById(R.id.map_group_list);
        View a = layoutRow(groups, 0);
        assertEquals("文一西路片区", ((TextView) a.findViewById(R.id.groupName)).getText().toString());
        assertEquals("待派送 3", ((TextView) a.findViewById(R.id.unCompleteCount)).getText().toString());
        // The first group holds three waiting orders, and tips counts the one without a phone
        // number.
        assertEquals("1件无手机号", ((TextView) a.findViewById(R.id.tips)).getText().toString());

        // One press sends one map from order id to phone; it has 2 entries, so of the three
        // waiting orders the one without a phone is left out.
        a.findViewById(R.id.sendGroupMessage).performClick();
        assertEquals(1, sms.size());
        assertEquals("13800000003", sms.get(0).get("7003"));
        assertEquals(2, sms.get(0).size());

        final List<Pair<Integer, Integer>> told = new ArrayList<>();
        // The listener is told of a completed order through a pair whose first value, 0 here,
        // matches the first group.
        map.getOrderChangeListenerList().add(new MapContract.OrderChangeListener() {
            @Override
            public void onOrderComplete(Pair<Integer, Integer> position) {
                told.add(position);
            }
        });
        // Finish-all waits for its confirm dialog; the update arrives asynchronously, so the test
        // waits until the listener has heard it.
        a.findViewById(R.id.finishAllOrders).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        withText(confirm.getWindow().getDecorView(), Button.class, "确定").performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !told.isEmpty();
            }
        });
        assertEquals(Integer.valueOf(0), told.get(0).first);
        // On the server, 7002 now has status 1; in the first group all three orders move to the
        // completed list, and the totals change from 1 / 4 to 4 / 1.
        assertEquals(1, ((Number) dispatchOrder("7002").get("status")).intValue());
        OrderGroup first = (OrderGroup) map.getGroups().get(0);
        assertEquals(0, first.unCompleteCount);
        assertEquals(3, first.completeList.orderList.size());
        assertEquals("已完成 4 / 待派送 1", ((TextView) map.findViewById(R.id.map_totals)).getText().toString());

        // Tapping the second group's header opens it; its order list shows the single order still
        // waiting there.
        layoutRow(groups, 1).findViewById(R.id.top_block).performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return map.getOpenedGroup() != null;
            }
        });
        assertEquals("古墩路片区", ((TextView) map.findViewById(R.id.opened_group_name)).getText().toString());
        assertEquals(1, ((RecyclerView) map.findViewById(R.id.opened_group_orders)).getAdapter().getItemCount());
    }

    @Test
    public void scanModeLoadsFiltersSelectsFinishesAndRefreshesChosenOrders() throws Exception {
        final List<Integer> counts = new ArrayList<>();
        // Records each delivery-order count the SDK reports; the last one must be 4 once the list
        // has loaded.
        CourierSDK.instance().registerOrderChangeListener(new OrderChangeListener() {
            @Override
            public void onDeliveryOrderNumberChange(int number) {
                counts.add(number);
            }
        });
        // A location record inserted before the screen opens lets the list sort by distance, which
        // puts 7004 first.
        Location fix = new Location("gps");
        fix.setLatitude(30.3000);
        fix.setLongitude(120.0900);
        LocationManager.getInstance(RuntimeEnvironment.getApplication())
                .insertLocationRecord(new SimpleLocation(fix, true, "", ""), new LocationRecord());
        ScanModeActivity screen = Robolectric.buildActivity(ScanModeActivity.class).setup().get();
        final ScanModeOrderListAdapter adapter = screen.getAdapter();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return adapter.getList().size() == 4;
            }
        });
        assertEquals(Integer.valueOf(4), counts.get(counts.size() - 1));
        // nearest first: the courier stands on 古墩路
        assertEquals("7004", adapter.getList().get(0).getOrderId());

        EditText search = (EditText) screen.findViewById(R.id.scan_search);
        // Search filters as the text changes: by contact name, by street, by a code fragment
        // matching three orders, by text matching nothing, and back to all four when cleared.
        search.setText("李四");
        assertEquals(1, adapter.getList().size());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // With the filter leaving one order, the counter shows zero selected and zero selectable
        // once the looper has run.
        assertEquals("已选 0 / 可选 0", ((TextView) screen.findViewById(R.id.check_state)).getText().toString());
        search.setText("古墩路");
        assertEquals("7004", adapter.getList().get(0).getOrderId());
        search.setText("YT7");
        assertEquals(3, adapter.getList().size());
        search.setText("不存在");
        assertEquals(0, adapter.getList().size());
        search.setText("");
        assertEquals(4, adapter.getList().size());

        // Select all picks 3 of the 4 orders, since only 3 are selectable; cancel clears the
        // selection but keeps 3 selectable.
        screen.findViewById(R.id.select_all).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("已选 3 / 可选 3", ((TextView) screen.findViewById(R.id.check_state)).getText().toString());
        screen.findViewById(R.id.cancel_select).performClick();
        assertEquals("已选 0 / 可选 3", ((TextView) screen.findViewById(R.id.check_state)).getText().toString());

        // finishOrder drops 7001 from the list, and a later search for its contact's name finds
        // nothing.
        adapter.finishOrder("7001");
        assertEquals(3, adapter.getList().size());
        search.setText("张三");
        assertEquals(0, adapter.getList().size());
        // an order deleted while filtered stays gone when the filter is cleared
        search.setText("李四");
        // The order deleted here is the only one the filter left, and clearing the filter then
        // shows 2 of the 3 remaining.
        adapter.onDeleted(adapter.getList().get(0));
        search.setText("");
        assertEquals(2, adapter.getList().size());

        // Changes the server's copy of 7003; only 7003 is then checked, and refreshing the
        // selected orders must bring notification count 2 and can_send_message false into the
        // list.
        dispatchOrder("7003").put("notification_count", 2);
        dispatchOrder("7003").put("can_send_message", false);
        adapter.getList().get(0).setChecked(false);
        for (DeliveryOrder o : adapter.getList()) o.setChecked("7003".equals(o.getOrderId()));
        screen.findViewById(R.id.refresh_selected).performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (DeliveryOrder o : adapter.getList()) {
                    if ("7003".equals(o.getOrderId())) return o.getNotificationCount() == 2 && !o.isCanSendMessage();
                }
                return false;
            }
        });
    }

    @Test
    public void mapGuideLastPageSavesTheFlagAndOpensTheMap() throws Exception {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        RecyclerView pages = (RecyclerView) guide.findViewById(R.id.recyclerView);
        // The guide has four pages; the list is scrolled to the last one before its row is laid
        // out.
        assertEquals(4, pages.getAdapter().getItemCount());
        pages.scrollToPosition(3);
        Button go = (Button) layoutRow(pages, 3).findViewById(R.id.btn);
        assertEquals(View.VISIBLE, go.getVisibility());
        // Pressing the last page's visible button stores map_guide as true, finishes the guide and
        // starts another activity.
        go.performClick();
        assertTrue(PreferencesUtils.getBoolean("map_guide", false));
        assertTrue(guide.isFinishing());
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertTrue(String.valueOf(next), next != null);
    }
}

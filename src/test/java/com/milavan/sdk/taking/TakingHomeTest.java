/*
 * Tests HomeActivity's order tabs against the local server. OrdersTests.start reloads the orders
 * from data.json and signs the courier in before each test, so task maps changed through task()
 * are what the app then fetches. Helpers find the uncompleted or completed fragment among the
 * tabs' child fragments, read the MultiTypeAdapter's items, and lay the RecyclerView out so row
 * views exist. The tests cover sorting and grouping, status colours, tab counts and read reports,
 * the empty and failed states, reloads on refresh and on push, paging, taps, the cabinet code
 * call, the submitted push and the last guide page. Loading is asynchronous, so checks go through
 * await.
 */
package com.milavan.sdk.taking;

import static com.milavan.sdk.taking.OrdersTests.await;
import static com.milavan.sdk.taking.OrdersTests.task;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.milavan.sdk.taking.api.CancelOrderParam;
import com.milavan.sdk.taking.api.GetCabinetCodeResponse;
import com.milavan.sdk.taking.api.HttpUtils;
import com.milavan.sdk.taking.entity.Task;
import com.milavan.sdk.taking.guide.Guide4Fragment;
import com.milavan.sdk.taking.home.HomeActivity;
import com.milavan.sdk.taking.neworders.CompletedFragment;
import com.milavan.sdk.taking.neworders.OrdersTabsFragment;
import com.milavan.sdk.taking.neworders.UncompletedFragment;
import com.milavan.sdk.taking.neworders.tool.After21hOrderComparator;
import com.milavan.sdk.taking.neworders.tool.OrderComparator;
import com.milavan.sdk.taking.neworders.type.Empty;
import com.milavan.sdk.taking.neworders.type.UncompletedOrder;
import com.milavan.sdk.taking.neworders.type.UncompletedTaskGroup;
import com.milavan.sdk.CourierSDK;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import localserver.LocalServer;
import me.drakeet.multitype.MultiTypeAdapter;
import pushclient.PushClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TakingHomeTest {
    /**
     * The server whose data the app reads; tests edit task fields through it before opening the
     * page.
     */
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = OrdersTests.start();
    }

    private static HomeActivity openHome() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /**
     * The lists are child fragments of the tabs fragment held in taking_home_container; an absent
     * type throws.
     */
    private static <T extends Fragment> T list(HomeActivity home, Class<T> type) {
        OrdersTabsFragment tabs = (OrdersTabsFragment) home.getSupportFragmentManager()
                .findFragmentById(R.id.taking_home_container);
        for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static RecyclerView recycler(Fragment f) {
        return (RecyclerView) f.getView().findViewById(R.id.orders_list);
    }

    private static List<?> items(Fragment f) {
        return ((MultiTypeAdapter) recycler(f).getAdapter()).getItems();
    }

    /**
     * Loaded means the item count equals size and the first row is not the Empty placeholder,
     * which alone would otherwise satisfy size 1.
     */
    private static Callable<Boolean> loaded(final Fragment f, final int size) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return items(f).size() == size && !(items(f).get(0) instanceof Empty);
            }
        };
    }

    /**
     * A row is either a Task or an UncompletedTaskGroup; a group is named by its first task with a
     * "group:" prefix, so the expected order also shows which rows are groups.
     */
    private static String orderId(Object row) {
        return row instanceof Task ? ((Task) row).orderId : "group:" + ((UncompletedTaskGroup) row).tasks.get(0).orderId;
    }

    /**
     * Without measure and layout the RecyclerView binds no holders; a 4000 px tall viewport lets
     * the requested position get a holder. Binding that row is also what the paging test uses to
     * reach the list's end.
     */
    private static View row(Fragment f, int position) {
        RecyclerView r = recycler(f);
        r.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        r.layout(0, 0, 480, 4000);
        return r.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void uncompletedListGroupsSortsColoursCountsAndReportsRead() throws Exception {
        // 9001's window ended a minute ago, so it has timed out. 9002's window started an hour ago
        // and ends in ten minutes. 9004's window ended two hours ago and it has assign_status 1.
        long now = System.currentTimeMillis();
        Map<String, Object> timedOut = task(server, "9001");
        timedOut.put("carryout_start_time", now - 3600000L);
        timedOut.put("carryout_end_time", now - 60000L);
        task(server, "9002").put("carryout_start_time", now - 3600000L);
        task(server, "9002").put("carryout_end_time", now + 600000L);
        task(server, "9004").put("carryout_end_time", now - 7200000L);
        task(server, "9004").put("assign_status", 1);

        HomeActivity home = openHome();
        UncompletedFragment uncompleted = list(home, UncompletedFragment.class);
        // Three rows are expected: 9002 and 9003 share one group row.
        await(loaded(uncompleted, 3));

        List<String> ids = new ArrayList<>();
        for (Object row : items(uncompleted)) ids.add(orderId(row));
        // waiting orders by the end of their window (a group by its first), then the others
        assertEquals("[9001, group:9002, 9004]", ids.toString());
        // 9003 is the second task of the 9002 group.
        assertEquals("9003", ((UncompletedTaskGroup) items(uncompleted).get(1)).tasks.get(1).orderId);

        final TabLayout tabs = (TabLayout) home.findViewById(R.id.orders_tabs);
        // The first tab's title shows the uncompleted count once loading has finished.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "未完成(3)".contentEquals(tabs.getTabAt(0).getText());
            }
        });

        // Row 0 is 9001, whose window has ended: the status text and background use the timeout
        // colours, and there is no assigning cover.
        View first = row(uncompleted, 0);
        TextView center = (TextView) first.findViewById(R.id.center_status_text);
        assertEquals("已超时", center.getText().toString());
        assertEquals(0xfff44336, center.getCurrentTextColor());
        assertEquals(home.getResources().getColor(R.color.cn_orders_timeout),
                ((ColorDrawable) first.getBackground()).getColor());
        assertEquals(View.GONE, first.findViewById(R.id.assigning_cover).getVisibility());
        // Row 2 is 9004, with assign status 1: it shows the right-hand status text and the
        // assigning cover.
        View reassigning = row(uncompleted, 2);
        assertEquals("待反馈", ((TextView) reassigning.findViewById(R.id.right_status_text)).getText().toString());
        assertEquals(View.VISIBLE, reassigning.findViewById(R.id.assigning_cover).getVisibility());

        // Once shown, the rows are reported to the server as read, which sets has_read on 9001 and
        // 9004.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Boolean.TRUE.equals(task(server, "9001").get("has_read"))
                        && Boolean.TRUE.equals(task(server, "9004").get("has_read"));
            }
        });
    }

    @Test
    public void after21hOrderPutsWindowsStartingTomorrowBehindTodays() {
        // tomorrow runs 26 to 27 h from now, and today runs from an hour ago to 28 h from now.
        // OrderComparator puts tomorrow first, since its end (27 h) is earlier.
        // After21hOrderComparator puts today first, because tomorrow's window starts the next day.
        long now = System.currentTimeMillis();
        UncompletedOrder tomorrow = new UncompletedOrder();
        tomorrow.statusCode = 2;
        tomorrow.carryoutStartTime = now + 26 * 3600000L;
        tomorrow.carryoutEndTime = now + 27 * 3600000L;
        UncompletedOrder today = new UncompletedOrder();
        today.statusCode = 2;
        today.carryoutStartTime = now - 3600000L;
        today.carryoutEndTime = now + 28 * 3600000L;
        List<Object> rows = new ArrayList<Object>(java.util.Arrays.asList(tomorrow, today));
        java.util.Collections.sort(rows, new OrderComparator());
        assertEquals(tomorrow, rows.get(0));
        java.util.Collections.sort(rows, new After21hOrderComparator());
        assertEquals(today, rows.get(0));
    }

    @Test
    public void emptyFailedAndReloadsOnRefreshMailAndOnStatusPush() throws Exception {
        // Status 99 keeps all four orders out of the uncompleted list, so it shows only the Empty
        // row with the no-orders text.
        for (String id : new String[]{"9001", "9002", "9003", "9004"}) task(server, id).put("status_code", 99);
        HomeActivity home = openHome();
        final UncompletedFragment uncompleted = list(home, UncompletedFragment.class);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return items(uncompleted).size() == 1
                        && "暂无未完成的订单".equals(((Empty) items(uncompleted).get(0)).text);
            }
        });

        // Putting one order back in a waiting status and refreshing loads that single row.
        task(server, "9001").put("status_code", 2);
        home.refresh();
        await(loaded(uncompleted, 1));
        assertEquals("9001", orderId(items(uncompleted).get(0)));

        // the courier cancels it: the server pushes the new status and the list loads again
        String courier = String.valueOf(task(server, "9001").get("courier_id"));
        // Binding the courier lets pollNow fetch the status push that the cancel produces.
        PushClient.get(RuntimeEnvironment.getApplication()).bindUser(courier);
        // The cancel goes straight to the server; the push that follows reloads the list, which is
        // then empty again.
        assertEquals(Integer.valueOf(1), new CancelOrderParam("s1", "9001", courier, "寄件人取消").connect().data);
        PushClient.get(RuntimeEnvironment.getApplication()).pollNow();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return items(uncompleted).size() == 1 && items(uncompleted).get(0) instanceof Empty;
            }
        });

        Map<String, Object> orders = server.data("orders");
        // A string in place of the task list makes the response unusable, so the refresh ends in
        // the Empty row with the failure text.
        orders.put("tasks", "broken");
        home.refresh();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "加载失败，请重试".equals(((Empty) items(uncompleted).get(0)).text);
            }
        });
    }

    @Test
    public void tappingAnOrderOpensThePageItsStatusCallsFor() throws Exception {
        HomeActivity home = openHome();
        UncompletedFragment uncompleted = list(home, UncompletedFragment.class);
        await(loaded(uncompleted, 3));
        // Positions are looked up by id because the sort depends on the data's times; an id left
        // at -1 would make row() fail.
        int waiting = -1;
        int closing = -1;
        for (int i = 0; i < 3; i++) {
            String id = orderId(items(uncompleted).get(i));
            if (id.equals("9001")) waiting = i;
            if (id.equals("9004")) closing = i;
        }
        // Tapping a waiting order opens the sender detail with the order id and a task_json extra;
        // tapping 9004 opens the order detail instead.
        row(uncompleted, waiting).performClick();
        Intent sender = shadowOf(home).getNextStartedActivity();
        assertTrue(String.valueOf(sender), sender.toUri(0).contains("taking_sender_detail"));
        assertTrue(sender.toUri(0).contains("9001"));
        assertNotNull(sender.getStringExtra("task_json"));

        row(uncompleted, closing).performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertTrue(String.valueOf(detail), detail.toUri(0).contains("taking_order_detail"));
    }

    @Test
    public void completedListPagesUntilTheEndAndPullRestarts() throws Exception {
        HomeActivity home = openHome();
        final CompletedFragment completed = list(home, CompletedFragment.class);
        // The first page holds 20 rows, and the first of them is 8023.
        await(loaded(completed, 20));
        assertEquals("8023", orderId(items(completed).get(0)));

        RecyclerView r = recycler(completed);
        // Binding the last row loads the next page, bringing the total to 23 and ending with 8001.
        r.scrollToPosition(19);
        row(completed, 19);
        await(loaded(completed, 23));
        assertEquals("8001", orderId(items(completed).get(22)));

        // At the end, binding the last row again loads nothing: after 200 ms and an idle, there
        // are still 23 rows.
        r.scrollToPosition(22);
        row(completed, 22);
        Thread.sleep(200);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(23, items(completed).size());

        // A refresh starts again from the first page of 20.
        completed.requestRefresh();
        await(loaded(completed, 20));
    }

    @Test
    public void theCabinetCodeAnswerReachesTheCallerUnwrapped() throws Exception {
        GetCabinetCodeResponse answer = cabinetCode(openHome(), "9002");
        assertEquals(GetCabinetCodeResponse.GET_BOX_OPEN_CODE_SUCCESS, answer.statusCode);
        assertEquals("662301", answer.cabinetCode);
    }

    /**
     * The callback stores either the body or the failure in one reference; the assertion prints
     * the failure if that is what came back.
     */
    private static GetCabinetCodeResponse cabinetCode(HomeActivity home, String orderId) throws Exception {
        final AtomicReference<Object> result = new AtomicReference<>();
        HttpUtils.getInstance().getCabinetCode(home, orderId, new HttpUtils.Callback() {
            @Override
            public void onSuccess(GetCabinetCodeResponse body) {
                result.set(body);
            }

            @Override
            public void onFail(Throwable reason) {
                result.set(reason);
            }
        });
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result.get() != null;
            }
        });
        assertTrue(String.valueOf(result.get()), result.get() instanceof GetCabinetCodeResponse);
        return (GetCabinetCodeResponse) result.get();
    }

    @Test
    public void orderSubmittedPushClosesTheSubmitPageAndOpensTheDetail() throws Exception {
        HomeActivity submitPage = openHome();
        final List<String> closed = new ArrayList<>();
        // Records the order ids carried by close-activity broadcasts.
        LocalBroadcastManager.getInstance(submitPage).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                closed.add(intent.getStringExtra("order_id"));
            }
        }, new IntentFilter("milavan.cpsdk.close.activity"));
        // Registering ties this page to order 9003 before the push arrives.
        SubmitOrderReceiverManager.register(submitPage, "9003");
        PushClient.get(RuntimeEnvironment.getApplication()).bindUser(String.valueOf(task(server, "9003").get("courier_id")));

        // Submitting through the server's HTTP endpoint makes it queue the push that pollNow then
        // fetches.
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/orders/submit?order_id=9003").openConnection();
        c.setRequestMethod("POST");
        assertEquals(200, c.getResponseCode());
        PushClient.get(RuntimeEnvironment.getApplication()).pollNow();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return closed.contains("9003");
            }
        });
        // The detail may be started from the application or from the page, so both shadows are
        // checked.
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (detail == null) detail = shadowOf(submitPage).getNextStartedActivity();
        assertTrue(String.valueOf(detail), detail.toUri(0).contains("9003"));
        // Unregistering stops this receiver from reacting to pushes in later tests.
        SubmitOrderReceiverManager.unregister();
    }

    @Test
    public void lastGuidePageShowsTheRewardFromTheServerAndSavesDone() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Guide4Fragment page = Guide4Fragment.newInstance();
        // commitNow attaches the fragment at once, so its view exists on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        final TextView tip = (TextView) page.getView().findViewById(R.id.tip_reward);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "完成首单可得5元奖励".contentEquals(tip.getText());
            }
        });
        // Tapping target finishes the host and saves has_shown_guide as true; the reward text
        // stays in place.
        page.getView().findViewById(R.id.target).performClick();
        assertTrue(host.isFinishing());
        assertTrue(CourierSDK.instance().preferences().getBoolean("has_shown_guide", false));
        assertFalse(tip.getText().length() == 0);
    }
}

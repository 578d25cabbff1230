/*
 * Shows every uncompleted order and task group in one unpaged list, loaded by
 * UncompletedOrdersRequest and sorted by a comparator that switches at 21:00 local time. After a
 * successful load it posts the payload count to OrdersTabsFragment. A one-second CountDownTicker
 * calls onTick, which updates the evening tip banner and, after the first load, re-sorts the rows.
 * Between onResume and onPause the ticker runs, the push listener is registered and Mailbox
 * delivers mail. Status pushes and RefreshMail each trigger a reload.
 */
package com.milavan.sdk.taking.neworders;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.taking.R;
import com.milavan.sdk.taking.home.HomeActivity;
import com.milavan.sdk.taking.neworders.request.UncompletedOrdersRequest;
import com.milavan.sdk.taking.neworders.tool.After21hOrderComparator;
import com.milavan.sdk.taking.neworders.tool.CountDownTicker;
import com.milavan.sdk.taking.neworders.tool.OrderComparator;
import com.milavan.sdk.taking.neworders.tool.StatusPushListener;
import com.milavan.sdk.taking.neworders.type.Empty;
import com.milavan.sdk.taking.neworders.type.UncompletedOrder;
import com.milavan.sdk.taking.neworders.type.UncompletedOrderViewProvider;
import com.milavan.sdk.taking.neworders.type.UncompletedTaskGroup;
import com.milavan.sdk.taking.neworders.type.UncompletedTaskGroupViewProvider;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;
import com.milavan.sdk.user.push.ACCSPushManager;

import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import me.drakeet.mailotto.Mail;
import me.drakeet.mailotto.Mailbox;
import me.drakeet.mailotto.OnMailReceived;
import me.drakeet.multitype.Items;

import workflow.Chain2;
import workflow.ErrorCallback;
import workflow.function.EndTask;
import workflow.function.ProcessTask;
import workflow.function.Task2;

public class UncompletedFragment extends EndlessListBaseFragment
        implements CountDownTicker.Callback, StatusPushListener.Callback {
    private static final String TAG = UncompletedFragment.class.getSimpleName();

    private CountDownTicker countDownTicker;
    /**
     * Stays false until the first successful load and is never cleared afterwards; until then,
     * onTick only updates the tip.
     */
    private boolean startTicker;
    /**
     * Registered with ACCSPushManager in onResume and unregistered in onPause.
     */
    private StatusPushListener statusPushListener = new StatusPushListener(this);
    /**
     * One placeholder instance is reused for the empty and error texts. checkOrdersTip detects it
     * by identity through items.contains(empty).
     */
    private final Empty empty = new Empty();
    private View ordersTipLayout;

    public UncompletedFragment() {
    }


    public static UncompletedFragment newInstance() {
        UncompletedFragment fragment = new UncompletedFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private void parseArguments() {
        getArguments();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter.register(UncompletedOrder.class, new UncompletedOrderViewProvider());
        adapter.register(UncompletedTaskGroup.class, new UncompletedTaskGroupViewProvider());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // The loading placeholder is a separate Empty instance, added before the first load.
        items.add(new Empty(getString(R.string.cn_loading)));
        assert v != null;
        // onTick needs this view. The ticker starts in onResume, which runs after onCreateView, so
        // the view is already set.
        ordersTipLayout = v.findViewById(R.id.orders_tip_layout);
        return v;
    }

    @Override
    protected void onLoadData(boolean clear) {
        Log.d(TAG, "[onLoadData]" + clear);
        setLoading(true);
        Chain2.empty()
                .map(new UncompletedOrdersRequest().startAction())
                .filter(new Task2<TopDataWrap<UncompletedOrdersRequest.ResponseData>, UncompletedOrdersRequest.ResponseData>() {
                    @Override
                    public UncompletedOrdersRequest.ResponseData call(TopDataWrap<UncompletedOrdersRequest.ResponseData> topDataWrap) {
                        return topDataWrap.data;
                    }
                })
                .andProcess(new ProcessTask<UncompletedOrdersRequest.ResponseData>() {
                    @Override
                    public void process(UncompletedOrdersRequest.ResponseData responseData) {
                        // The clear flag is not consulted: with no paging, every load rebuilds the
                        // list from scratch.
                        items = new Items();
                        List orders = responseData.getUncompletedOrders();
                        // items was just created, so it is always empty here; the placeholder
                        // depends only on the server returning no orders.
                        if (items.size() == 0 && orders.size() == 0) {
                            empty.text = getString(R.string.cn_orders_empty);
                            items.add(empty);
                        } else {
                            items.addAll(orders);
                        }
                    }
                })
                .flatMap(new EndTask<UncompletedOrdersRequest.ResponseData>() {
                    @Override
                    public void end(UncompletedOrdersRequest.ResponseData data) {
                        // Sorting happens before the adapter sees the list, so the order never
                        // flashes unsorted.
                        sortItems(items);
                        adapter.setItems(items);
                        adapter.notifyDataSetChanged();
                        startTicker = true;
                        setRefresh(false);
                        setLoading(false);
                        // Posts the number of real rows to OrdersTabsFragment, the target class of
                        // CountMail.
                        CountMail mail = new CountMail(getPayloadCount());
                        Mailbox.getInstance().post(mail);
                    }
                })
                .filterWith(new ErrorCallback() {
                    @Override
                    public void onError(Throwable throwable) {
                        // On failure, any shown orders are replaced by the shared placeholder
                        // carrying a retry message, then the default error handler runs.
                        items = new Items(1);
                        empty.text = "加载失败，请重试";
                        items.add(empty);
                        adapter.setItems(items);
                        adapter.notifyDataSetChanged();
                        setRefresh(false);
                        setLoading(false);
                        ApiHandler.defaultErrorListener().onError(throwable);
                    }
                })
                .setCancelable(ApiHandler.defaultCancelable(this))
                .getWorkflow();
    }

    class CountMail extends Mail {
        CountMail(Integer content) {
            // Carries the count as content and addresses it to OrdersTabsFragment.
            super(content, OrdersTabsFragment.class);
        }
    }

    /**
     * Tasks inside each group are sorted first, then the top-level rows, each with a comparator
     * picked at the time of the call.
     */
    void sortItems(Items items) {
        for (Object item : items) {
            if (item instanceof UncompletedTaskGroup) {
                Collections.sort(((UncompletedTaskGroup) item).tasks, newOrderComparator());
            }
        }
        Collections.sort(items, newOrderComparator());
    }

    @Override
    protected boolean onInterceptLoadMore() {
        // Always true: the list has no further pages.
        return true;
    }

    @Override
    public void onTick() {
        // The tip is refreshed every tick, even before the first load.
        checkOrdersTip();
        if (startTicker && items.size() > 0) {
            Chain2.empty()
                    .beginWith(new ProcessTask<Void>() {
                        @Override
                        public void process(Void aVoid) {
                        }
                    })
                    .flatMap(new EndTask<Void>() {
                        @Override
                        public void end(Void aVoid) {
                            // The rows are copied into a new Items before re-sorting, so the
                            // adapter receives a fresh list, as it does on the load path.
                            // Re-sorting each second lets the comparator switch at 21:00 without a
                            // reload.
                            items = new Items(items);
                            sortItems(items);
                            adapter.setItems(items);
                            adapter.notifyDataSetChanged();
                        }
                    })
                    .setCancelable(ApiHandler.defaultCancelable(this))
                    .getWorkflow();
        }
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume");
        super.onResume();
        // Skips the refresh when a load is already running, so resuming does not start a second
        // request.
        if (!isLoading()) {
            requestRefresh();
        }
        if (adapter != null) {
            // A new one-second ticker is created on each resume; onPause cancels it.
            countDownTicker = new CountDownTicker(this, 1000);
            countDownTicker.start();
        }

        ACCSPushManager.registerListener(statusPushListener);
        Mailbox.getInstance().atHome(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (countDownTicker != null) {
            countDownTicker.cancel();
        }
        ACCSPushManager.unregisterListener(statusPushListener);
        Mailbox.getInstance().leave(this);
    }

    /**
     * At 20:59 this returns OrderComparator; from 21:00 through 23:59 it returns
     * After21hOrderComparator. From midnight it returns OrderComparator again.
     */
    Comparator<Object> newOrderComparator() {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        if (hour >= 21) {
            return new After21hOrderComparator();
        }
        return new OrderComparator();
    }

    void checkOrdersTip() {
        Calendar calendar = Calendar.getInstance();
        // The tip shows only after 21:00 and only when the list holds rows other than the shared
        // placeholder.
        if (!items.contains(empty) && items.size() > 0 && calendar.get(Calendar.HOUR_OF_DAY) >= 21) {
            ordersTipLayout.setVisibility(View.VISIBLE);
        } else {
            ordersTipLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPushReceived(StatusPushListener.StatusPushType statusPushType) {
        // Every push type leads to a full reload.
        requestRefresh();
    }

    @OnMailReceived
    public void onMailReceived(Mail mail) {
        if (mail instanceof HomeActivity.RefreshMail) {
            requestRefresh();
        }
    }

    /**
     * Counts orders and task groups; a group counts once whatever its task count, and placeholders
     * are skipped. For example, 2 orders and 1 group of 3 tasks give 3.
     */
    private int getPayloadCount() {
        int count = 0;
        for (Object item : items) {
            if (item instanceof UncompletedOrder || item instanceof UncompletedTaskGroup) {
                count++;
            }
        }
        return count;
    }
}

/*
 * Shows completed orders as an endless, page-by-page list. A cursor (nextTaskId) starts at -1, is
 * sent with each CompletedOrdersRequest and is replaced by the value the server returns. A
 * returned -1 marks the last page and stops further load-more. Each response either replaces the
 * list (clear) or is appended to a copy of it. A swipe refresh resets the cursor and end flag.
 * While resumed, the fragment is registered with Mailbox and refreshes on
 * HomeActivity.RefreshMail.
 */
package com.milavan.sdk.taking.neworders;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.taking.R;
import com.milavan.sdk.taking.home.HomeActivity;
import com.milavan.sdk.taking.neworders.request.CompletedOrdersRequest;
import com.milavan.sdk.taking.neworders.type.CompletedOrder;
import com.milavan.sdk.taking.neworders.type.CompletedOrderViewProvider;
import com.milavan.sdk.taking.neworders.type.Empty;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;

import java.util.List;

import me.drakeet.mailotto.Mail;
import me.drakeet.mailotto.Mailbox;
import me.drakeet.mailotto.OnMailReceived;
import me.drakeet.multitype.Items;

import workflow.Chain2;
import workflow.ErrorCallback;
import workflow.function.EndTask;
import workflow.function.Task2;

public class CompletedFragment extends EndlessListBaseFragment {
    private static final String TAG = CompletedFragment.class.getSimpleName();

    /**
     * Page cursor sent with the next request. It is -1 both after a reset, where the request
     * starts from the first page, and after the server signals the last page.
     */
    private long nextTaskId;
    /**
     * Set once the server returns -1 as the next cursor; it blocks load-more until a swipe refresh
     * clears it.
     */
    private boolean isEnd;

    public CompletedFragment() {
    }


    public static CompletedFragment newInstance() {
        CompletedFragment fragment = new CompletedFragment();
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
        // The view provider must be registered before the adapter receives CompletedOrder items,
        // or they cannot be bound.
        adapter.register(CompletedOrder.class, new CompletedOrderViewProvider());
        resetNextOrderIndex();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading placeholder shown until the first response replaces the list.
        items.add(new Empty(getString(R.string.cn_loading)));
    }

    @Override
    protected void onBeforeSwipeRefresh() {
        resetNextOrderIndex();
        isEnd = false;
    }

    @Override
    protected boolean onInterceptLoadMore() {
        if (isEnd) {
            return true;
        }
        return false;
    }

    private void resetNextOrderIndex() {
        nextTaskId = -1;
    }

    @Override
    protected void onLoadData(boolean clear) {
        setLoading(true);
        Chain2.empty()
                .map(new CompletedOrdersRequest(nextTaskId).startAction())
                .filter(new Task2<TopDataWrap<CompletedOrdersRequest.ResponseData>, CompletedOrdersRequest.ResponseData>() {
                    @Override
                    public CompletedOrdersRequest.ResponseData call(TopDataWrap<CompletedOrdersRequest.ResponseData> topDataWrap) {
                        // The cursor is stored before the list is built, so the next load-more
                        // continues from this page.
                        nextTaskId = topDataWrap.data.nextTaskId;
                        // a next task id of -1 marks the last page
                        isEnd = topDataWrap.data.nextTaskId == -1;
                        return topDataWrap.data;
                    }
                })
                .flatMap(new EndTask<CompletedOrdersRequest.ResponseData>() {
                    @Override
                    public void end(CompletedOrdersRequest.ResponseData data) {
                        // A refresh discards the old rows; a load-more copies them into a new
                        // Items and appends. For example, 20 shown rows plus a page of 10 give 30,
                        // and the adapter always receives a fresh list instance.
                        if (clear) {
                            items = new Items();
                        } else {
                            items = new Items(items);
                        }
                        List<CompletedOrder> orders = data.getCompletedOrders();
                        // The "no completed orders" placeholder appears only when nothing is shown
                        // and the page is empty; an empty page appended to existing rows adds
                        // nothing.
                        if (items.size() == 0 && orders.size() == 0) {
                            items.add(new Empty(getString(R.string.cn_orders_completed_empty)));
                        } else {
                            items.addAll(orders);
                        }
                        adapter.setItems(items);
                        adapter.notifyDataSetChanged();
                        setLoading(false);
                        setRefresh(false);
                    }
                })
                .filterWith(new ErrorCallback() {
                    @Override
                    public void onError(Throwable throwable) {
                        // On failure the spinners are cleared and the current rows are kept, then
                        // the shared default error handler reports the error.
                        setLoading(false);
                        setRefresh(false);
                        ApiHandler.defaultErrorListener().onError(throwable);
                    }
                })
                .setCancelable(ApiHandler.defaultCancelable(this))
                .getWorkflow();
    }

    @OnMailReceived
    public void onMailReceived(Mail mail) {
        // Only RefreshMail triggers a reload; other mail is ignored.
        if (mail instanceof HomeActivity.RefreshMail) {
            requestRefresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        // The fragment is registered only between onResume and onPause, so mail posted while
        // paused is not delivered here.
        Mailbox.getInstance().atHome(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");
        Mailbox.getInstance().leave(this);
    }
}

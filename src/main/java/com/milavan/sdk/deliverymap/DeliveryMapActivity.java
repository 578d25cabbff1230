/*
 * Keeps two lists on screen: the dispatch groups loaded from the server, and the uncompleted
 * orders of the group last opened. loadGroups fetches through the SDK's Volley queue, parses the
 * reply with fastjson, replaces the groups and recomputes the completed and uncompleted totals. A
 * broadcast carrying an OrderGroup opens that group and fills the lower list. The activity
 * registers itself as an order-change listener, so a completion refreshes the totals and group
 * rows. It also refreshes the opened list when the changed group is the one open. The receiver and
 * the listener entry last from onCreate until onDestroy.
 */
package com.milavan.sdk.deliverymap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.toolbox.JsonObjectRequest;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.base.CPJsonObjectRequest;
import com.milavan.sdk.common.base.MTSimpleAdapter.adapter.RecyclerAdapter;
import com.milavan.sdk.common.base.MTSimpleAdapter.bean.IItemBean;
import com.milavan.sdk.common.constants.CNApis;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.sdk.common.util.Toasts;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.deliverymap.domain.MapResponse;
import com.milavan.sdk.deliverymap.domain.OrderGroup;
import com.milavan.sdk.deliveryorderlist.DeliveryOrderListViewHolder;
import com.milavan.sdk.module.DeliveryOrder;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * The delivery map. The map itself is drawn by a device renderer; this screen lists the day's
 * dispatch groups (GroupItemProvider rows) with the totals, and opens a group's orders when its row
 * is tapped (broadcast intent.action.open.fragment).
 */
public class DeliveryMapActivity extends AppCompatActivity implements MapContract.OrderChangeListener {
    /**
     * Senders must use this exact action, because the receiver is registered for it alone.
     */
    public static final String ACTION_OPEN_FRAGMENT = "intent.action.open.fragment";

    /**
     * Returned as-is by getOrderChangeListenerList, so callers can add to it; it holds this
     * activity from onCreate until it is cleared in onDestroy.
     */
    private final List<MapContract.OrderChangeListener> orderChangeListenerList = new ArrayList<>();
    /**
     * Holds OrderGroup items typed as IItemBean for the RecyclerAdapter; showTotals and
     * onOrderComplete cast them back to OrderGroup.
     */
    private final List<IItemBean> groups = new ArrayList<>();
    /**
     * Backing list of openedAdapter; openGroup refills it in place and then notifies the adapter.
     */
    private final List<DeliveryOrder> openedOrders = new ArrayList<>();
    private RecyclerAdapter groupAdapter;
    private RecyclerView.Adapter<BaseViewHolder> openedAdapter;
    private TextView totals;
    private TextView openedGroupName;
    private OrderGroup openedGroup;

    private final BroadcastReceiver openReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra gives null, which openGroup turns into an empty order list and a
            // blank name.
            openGroup((OrderGroup) intent.getParcelableExtra("mapMarkerDomain"));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cn_activity_delivery_map);
        totals = (TextView) findViewById(R.id.map_totals);
        openedGroupName = (TextView) findViewById(R.id.opened_group_name);

        RecyclerView groupList = (RecyclerView) findViewById(R.id.map_group_list);
        groupList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is given the groups list, and each later change to that list is followed by
        // notifyDataSetChanged.
        groupAdapter = new RecyclerAdapter(this, groups);
        groupAdapter.addProvider(GroupItemProvider.class);
        groupList.setAdapter(groupAdapter);

        RecyclerView orderList = (RecyclerView) findViewById(R.id.opened_group_orders);
        orderList.setLayoutManager(new LinearLayoutManager(this));
        openedAdapter = new RecyclerView.Adapter<BaseViewHolder>() {
            @Override
            public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                DeliveryOrderListViewHolder holder = new DeliveryOrderListViewHolder(parent.getContext(), parent,
                        R.layout.cn_delivery_order_list_item_new);
                // Entrance type 1 marks these rows as shown on the map screen.
                holder.setEntranceType(1);
                return holder;
            }

            @Override
            public void onBindViewHolder(BaseViewHolder holder, int position) {
                ((DeliveryOrderListViewHolder) holder).setData(openedOrders.get(position), position);
                ((DeliveryOrderListViewHolder) holder).relayoutTags();
            }

            @Override
            public int getItemCount() {
                return openedOrders.size();
            }
        };
        orderList.setAdapter(openedAdapter);

        // Self-registration makes this activity's onOrderComplete one of the listeners reached
        // through the shared list.
        orderChangeListenerList.add(this);
        // Registered before the first load, so an open request can arrive at any time while the
        // screen exists; onDestroy undoes it.
        registerReceiver(openReceiver, new IntentFilter(ACTION_OPEN_FRAGMENT));
        loadGroups();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate; Android reports a receiver still registered
        // after onDestroy as leaked.
        unregisterReceiver(openReceiver);
        orderChangeListenerList.clear();
        super.onDestroy();
    }

    public List<MapContract.OrderChangeListener> getOrderChangeListenerList() {
        return orderChangeListenerList;
    }

    public List<IItemBean> getGroups() {
        return groups;
    }

    public OrderGroup getOpenedGroup() {
        return openedGroup;
    }

    /** Asks for the day's dispatch groups and shows them. */
    public void loadGroups() {
        // TreeMap keeps the parameters sorted by key; the method entry names the API being called.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("method", CNApis.DELIVER_ORDER_LIST);
        JsonObjectRequest request = CPJsonObjectRequest.generatorLKJsonObjectRequest(CNApis.RESPONSE_DELIVER_ORDER_LIST,
                params, new CPJsonObjectRequest.RequestHandler() {
                    @Override
                    public void onResponseSuccess(JSONObject response) {
                        // The groups are cleared even when the reply lacks data or a list, so such
                        // a reply empties the screen and sets both totals to 0.
                        MapResponse map = JSON.parseObject(response.toString(), MapResponse.class);
                        groups.clear();
                        if (map.data != null && map.data.groupNumList != null && map.data.groupNumList.orderList != null) {
                            groups.addAll(map.data.groupNumList.orderList);
                        }
                        showTotals();
                        groupAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onResponseFailed(SimpleMsg msg) {
                        // On failure the previous groups and totals stay on screen; only a toast
                        // is shown.
                        Toasts.showShort("网络异常,请稍后再试");
                    }
                });
        // Caching is off, so every load asks the server again.
        request.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(request);
    }

    /**
     * Sums over all groups. Groups with (3 complete, 2 uncomplete) and (1, 4), for example, show 4
     * and 6; an empty list shows 0 and 0.
     */
    private void showTotals() {
        int complete = 0;
        int unComplete = 0;
        for (IItemBean bean : groups) {
            complete += ((OrderGroup) bean).completeCount;
            unComplete += ((OrderGroup) bean).unCompleteCount;
        }
        totals.setText(getString(R.string.map_totals, complete, unComplete));
    }

    /**
     * A null group empties the order list and clears the name, without any check on the caller.
     */
    private void openGroup(OrderGroup group) {
        openedGroup = group;
        openedOrders.clear();
        if (group != null && group.unCompleteList != null && group.unCompleteList.orderList != null) {
            openedOrders.addAll(group.unCompleteList.orderList);
        }
        openedGroupName.setText(group == null ? "" : group.groupName);
        openedAdapter.notifyDataSetChanged();
    }

    @Override
    public void onOrderComplete(Pair<Integer, Integer> position) {
        showTotals();
        groupAdapter.notifyDataSetChanged();
        OrderGroup group = (OrderGroup) groups.get(position.first);
        // Matches by groupId, not by object, and reopens with the list's entry, so the order list
        // is rebuilt from that entry's current unCompleteList.
        if (openedGroup != null && group.groupId != null && group.groupId.equals(openedGroup.groupId)) {
            openGroup(group);
        }
    }
}

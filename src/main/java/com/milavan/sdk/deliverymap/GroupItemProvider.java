/*
 * Renders one delivery group row on the map list and handles its three actions. bindView fills in
 * the counts and wires the clicks. The top block broadcasts the group to DeliveryMapActivity. The
 * message button hands order-to-phone pairs to the SDK contact contract. Finish-all runs a confirm
 * dialog, then a status update request, then a local move of orders into the complete list. The
 * shared OrderGroup changes only after the server reports success, and the activity's
 * OrderChangeListeners are told afterward so the map markers follow the new state.
 */
package com.milavan.sdk.deliverymap;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.View;

import com.android.volley.toolbox.JsonObjectRequest;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.CPJsonObjectRequest;
import com.milavan.sdk.common.base.MTSimpleAdapter.provider.ViewProvider;
import com.milavan.sdk.common.base.MTSimpleAdapter.viewholder.ViewHolder;
import com.milavan.sdk.common.constants.CNApis;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.sdk.common.util.CommonUtils;
import com.milavan.sdk.common.util.StringUtil;
import com.milavan.sdk.common.util.Toasts;
import com.milavan.sdk.common.widget.CustomDialog;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.deliverymap.domain.MapWrapList;
import com.milavan.sdk.deliverymap.domain.OrderGroup;
import com.milavan.sdk.module.DeliveryOrder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * Holds no fields; each call receives the context, group and position it acts on, so one instance
 * can serve every row.
 */
public class GroupItemProvider implements ViewProvider<OrderGroup> {


    @Override
    public int getLayoutId() {
        return R.layout.cn_list_item_group_map;
    }

    @Override
    public void bindView(final Context context, ViewHolder holder, int position, final OrderGroup item) {
        // Only the tips line is styled: the no-phone count gets 件 appended and goes through
        // getFormatString. The other three counts are plain strings formatted from resources.
        holder.setText(R.id.groupName, item.groupName).setText(R.id.completeCount, String.format(context.getResources().getString(R.string.map_complete_count), item.completeCount))
                .setText(R.id.unCompleteCount, String.format(context.getResources().getString(R.string.map_delivery_count), item.unCompleteCount))
                .setText(R.id.CommentCount, String.format(context.getResources().getString(R.string.map_comment_count), item.usrWordCount))
                .setText(R.id.tips, getFormatString(context, R.string.cn_order_count_without_phone, item.noPhoneCount + "件", R.color.map_text_count_color));
        holder.setOnClickListener(R.id.sendGroupMessage, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CNStatisticHelper.customHit("Page_CNDDeliverSDK_MapList", "mutipleSMS");
                sendGroupMessages(item);
            }
        });
        holder.setOnClickListener(R.id.finishAllOrders, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CNStatisticHelper.customHit("Page_CNDDeliverSDK_MapList", "alldeliver");
                // position is captured at bind time, so the group index later sent to listeners is
                // the index this row had when it was bound.
                finishAllOrders(context, item.unCompleteCount, item, position);
            }
        });

        holder.setOnClickListener(R.id.top_block, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openItem(context, item, position);
            }
        });
        // Both branches set visibility, so the tips line depends only on this item and not on what
        // the holder showed before; it appears only when some orders lack a phone.
        if (item.noPhoneCount == 0) {
            holder.setVisibility(R.id.tips, View.GONE);
        } else {
            holder.setVisibility(R.id.tips, View.VISIBLE);
        }
        //待签收等于0时 群发短信和全部完成置灰;
        if (item.unCompleteCount == 0) {
            holder.setEnabled(R.id.sendGroupMessage, false);
            holder.setEnabled(R.id.finishAllOrders, false);
            holder.setTextColor(R.id.sendGroupMessage, context.getResources().getColor(R.color.gray));
            holder.setTextColor(R.id.finishAllOrders, context.getResources().getColor(R.color.gray));
        } else {
            // Restores the normal color and re-enables both buttons; setting both states in each
            // branch keeps a row with pending orders from keeping a grayed look.
            holder.setTextColor(R.id.sendGroupMessage, context.getResources().getColor(R.color.delivery_send_group_message));
            holder.setTextColor(R.id.finishAllOrders, context.getResources().getColor(R.color.delivery_send_group_message));
            holder.setEnabled(R.id.sendGroupMessage, true);
            holder.setEnabled(R.id.finishAllOrders, true);
        }

    }


    /**
     * The group travels as a Parcelable extra under "mapMarkerDomain", together with its list
     * index under "groupIndex"; this is why OrderGroup and its nested lists implement Parcelable.
     */
    public void openItem(final Context context, OrderGroup item, int position) {
        Intent intent = new Intent(DeliveryMapActivity.ACTION_OPEN_FRAGMENT);
        intent.putExtra("mapMarkerDomain", item);
        intent.putExtra("groupIndex", position);
        context.sendBroadcast(intent);
    }

    public void closeItem() {
    }

    /**
     * 拼接电话号码进行群发短信
     *
     * @param item
     */
    public void sendGroupMessages(OrderGroup item) {
        // Does nothing when the group has no pending orders. Orders with a blank phone are
        // skipped, and a repeated order id keeps the last phone. If every phone is blank, the
        // contract still receives an empty map.
        if (item.unCompleteList != null && item.unCompleteList.orderList != null && item.unCompleteList.orderList.size() > 0) {
            Map<String, String> paramsMap = new HashMap<String, String>();
            List<DeliveryOrder> orderList = item.unCompleteList.orderList;
            for (DeliveryOrder order : orderList) {
                if (StringUtil.isNotBlank(order.getReceiverPhone())) {
                    paramsMap.put(order.getOrderId(), order.getReceiverPhone());
                }
            }
            // The contact contract is optional; without one, the built map is discarded.
            if (CourierSDK.instance().getOrderContactContract() != null) {
                CourierSDK.instance().getOrderContactContract().sendMessgaeOrCallPhone("sendMessage", paramsMap);
            }
        }
    }

    /**
     * Shows the pending count in a dialog that touching outside cannot cancel. Only the positive
     * button leads to the server request, and both buttons dismiss the dialog.
     */
    public void finishAllOrders(final Context context, int unCompleteCount, final OrderGroup orderGroup, final int position) {
        new CustomDialog.Builder(context).setNoTitlebar(true).setMessage(String.format(context.getResources().getString(R.string.map_finish_all_orders_tips), unCompleteCount))
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        confirmToFinishOrder(orderGroup, position, context);
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setCanceledOnTouchOutside(false).create().show();
    }


    /**
     * Runs only from the request's success callback. Example: completeCount 5 and unCompleteCount
     * 3 give completeCount 8; the three orders get status 1 and are appended to completeList, then
     * the pending list empties and unCompleteCount becomes 0. completeList and its order list are
     * created if null so the appends have a target.
     */
    private void finishOrders(OrderGroup orderGroup, int position, Context context) {
        List<DeliveryOrder> list = orderGroup.unCompleteList.orderList;
        orderGroup.completeCount += orderGroup.unCompleteCount;
        if (orderGroup.completeList == null) {
            MapWrapList mapWrapList = new MapWrapList();
            mapWrapList.orderList = new ArrayList<>();
            orderGroup.completeList = mapWrapList;
        }
        if (orderGroup.completeList.orderList == null) {
            orderGroup.completeList.orderList = new ArrayList<DeliveryOrder>();
        }
        if (!CommonUtils.isEmpty(list)) {
            for (DeliveryOrder order : list) {
                order.setStatus(1);
                orderGroup.completeList.orderList.add(order);
            }
        }
        // Clearing must follow the copy loop, because list is the same object; clearing first
        // would move nothing.
        orderGroup.unCompleteList.orderList.clear();
        orderGroup.unCompleteCount = 0;
        //更新地图Marker标记
        notifyMapDataSetChanged(position, 0, context);
    }

    /**
     * Precondition: context must be a DeliveryMapActivity, or the cast throws ClassCastException.
     * Each listener receives Pair(groupIndex, orderIndex), and finishOrders always passes 0 as the
     * order index.
     */
    private void notifyMapDataSetChanged(int groupIndex, int orderIndex, Context context) {
        for (MapContract.OrderChangeListener listener : ((DeliveryMapActivity) context).getOrderChangeListenerList()) {
            listener.onOrderComplete(new Pair<>(groupIndex, orderIndex));
        }
    }

    /**
     * Sends the status change through the SDK's shared Volley queue. On failure only a toast
     * appears and the group stays unchanged, so the user can confirm again.
     */
    private void confirmToFinishOrder(final OrderGroup item, final int position, final Context context) {
        JsonObjectRequest jsonRequest = CPJsonObjectRequest.generatorLKJsonObjectRequest(CNApis.RESPONSE_UPDATE_DELIVERY_ORDER_LIST_STATUS, getStatusUpdateParams(item), new CPJsonObjectRequest.RequestHandler() {
            @Override
            public void onResponseSuccess(JSONObject response) {
                finishOrders(item, position, context);
            }

            @Override
            public void onResponseFailed(SimpleMsg msg) {
                Toasts.showShort("网络异常,请稍后再试");
            }
        });
        // With caching off, the response to this state-changing request is never stored or served
        // from the cache.
        jsonRequest.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(jsonRequest);
    }

    /**
     * Builds the request parameters from the pending orders; TreeMap iterates keys in sorted order
     * (method, order_id_list, status). Example: ids A1 and B2 build "A1,B2," and the trailing
     * comma is then removed, leaving "A1,B2". With an empty list, order_id_list is omitted while
     * method and status are still sent. Status "1" is the same value finishOrders sets locally.
     */
    private TreeMap<String, String> getStatusUpdateParams(OrderGroup item) {
        List<DeliveryOrder> orderList = item.unCompleteList.orderList;
        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        treeMap.put("method", CNApis.UPDATE_DELIVERY_ORDER_LIST_STATUS);
        StringBuilder builder = new StringBuilder();
        for (DeliveryOrder order : orderList) {
            builder.append(order.getOrderId()).append(",");
        }
        if (orderList.size() > 0) {
            // 去掉末尾多余的逗号
            builder.deleteCharAt(builder.length() - 1);
            treeMap.put("order_id_list", builder.toString());
        }
        treeMap.put("status", "1");
        return treeMap;
    }

    /**
     * 获取格式化好的Spannable数据文本;
     */
    private SpannableStringBuilder getFormatString(Context context, int resource, String count, int colorResId) {
        // Formats the resource with count, then applies the color and a 12dp size to the first
        // count.length() characters. Example: noPhoneCount 3 gives "3件", so two characters are
        // styled.
        SpannableStringBuilder builderCount = new SpannableStringBuilder(context.getString(resource,count));
        builderCount.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorResId)), 0, count.length(), 0);
        builderCount.setSpan(new AbsoluteSizeSpan(12, true), 0, count.length(), 0);
        return builderCount;
    }
}

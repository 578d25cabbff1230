/*
 * Lists delivery orders for the scan mode screen, loading them in a single request whose parser
 * keeps the whole result in mEntireOrders, while filter can narrow the displayed list. finishOrder
 * and onDeleted remove an order from both lists. updateOrders fetches fresh data for given ids and
 * merges three fields into matching orders in both lists. Check marks live on the order objects,
 * which selectAll, cancelSelectAll and getCurrentCheckState set or read, and list changes are
 * announced with a broadcast.
 */
package com.milavan.sdk.scanmode;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.toolbox.JsonRequest;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.base.CPJsonObjectRequest;
import com.milavan.sdk.common.base.adapter.ListRecyclerViewAdapter;
import com.milavan.sdk.common.base.adapter.VolleyLoader;
import com.milavan.sdk.common.constants.CNApis;
import com.milavan.sdk.common.module.ResultList;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.sdk.common.util.StringUtil;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.deliveryorderlist.DeliveryOrderListViewHolder;
import com.milavan.sdk.module.DeliveryOrder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class ScanModeOrderListAdapter extends ListRecyclerViewAdapter<DeliveryOrder> implements OnOrderDeleteListener{
    /**
     * Full, unfiltered result of the last load, set in parseJSONObject2ResultList. filter always
     * starts from it, while the displayed list may hold only a subset.
     */
    private ResultList<DeliveryOrder> mEntireOrders;
    /**
     * Used only to send the check-state broadcast.
     */
    private Context mContext;

    /**
     * Receives onDeleted after this adapter has removed the order from both lists. It stays null
     * until setOrderDeletedListener is called.
     */
    private OnOrderDeleteListener mListener;

    public ScanModeOrderListAdapter(Context context){
        this.mContext = context;
    }

    @Override
    protected BaseViewHolder onCreateItemViewHolder(Context context, ViewGroup parent) {
        DeliveryOrderListViewHolder holder =  new DeliveryOrderListViewHolder(context, parent,R.layout.cn_delivery_order_list_item_new);
        holder.setEntranceType(2);
        return  holder;
    }

    @Override
    protected void onBindItemViewHolder(BaseViewHolder holder, int position) {
        final DeliveryOrder order = getList().get(position);
        if (holder instanceof  DeliveryOrderListViewHolder){
            DeliveryOrderListViewHolder orderListViewHolder = (DeliveryOrderListViewHolder)holder;
            orderListViewHolder.setData(order, position);
            //隐藏勾选框
            orderListViewHolder.hideCheckView();
            //重新调整标签的样式
            orderListViewHolder.relayoutTags();
        }
    }

    @Override
    public void reset(boolean keepOldOnError) {
        // Restores the default empty message before reloading, since filter may have replaced it
        // with its no-result text.
        setEmptyMsg("暂无派件任务");
        super.reset(keepOldOnError);
    }

    @Override
    public boolean loadNext() {
        // No paging: the loader fetches everything at once and marks the result as ended.
        return false;
    }

    /**
     * 过滤显示
     */
    public void filter(String keyword){
        // With no loaded data the displayed list is left as it is.
        if ( mEntireOrders == null || (mEntireOrders.getListData() == null || mEntireOrders.getListData().length == 0)){//没有数据就不进行过滤
            return;
        }
        // An empty keyword restores the full list unchanged.
        if ( StringUtil.isEmpty(keyword)){
            setResultList(mEntireOrders);
            notifyCheckStateChanged();
            return ;
        }
        // The filtered result is marked as ended so the base adapter does not try to page it.
        ResultList<DeliveryOrder> orders = new ResultList<>();
        orders.setIsEnd(true);
        List<DeliveryOrder> filterList = new ArrayList<>();
        // The displayed subset holds the same order objects as mEntireOrders, not copies.
        for (DeliveryOrder order: mEntireOrders.getListData()){
            if (match(order, keyword)){
                filterList.add(order);
            }
        }
        if ( filterList.size() > 0){
            DeliveryOrder[] array = new DeliveryOrder[filterList.size()];
            filterList.toArray(array);
            orders.setListData(array);
        }else {
            setEmptyMsg("搜索无结果");
            orders.setListData(null);
        }

        setResultList(orders);
        notifyCheckStateChanged();
    }

    /**
     * 匹配函数：运单号、收件人姓名、地址
     * @param order 待匹配的订单
     * @param keyword 关键字
     * @return 是否能匹配
     */
    private boolean match(DeliveryOrder order, String keyword){
        // Case-sensitive substring test against the mail number, then the receiver name, then the
        // address, skipping any of them that is null. For example, keyword "12" matches mail
        // number "A1234".
        if (order == null){
            return  false;
        }
        if ( order.getMailNo() != null && order.getMailNo().contains(keyword)){
            return true;
        }else if (order.getReceiverName() != null && order.getReceiverName().contains(keyword)){
            return true;
        }else if(order.getReceiverAddress() != null &&order.getReceiverAddress().contains(keyword)){
            return  true;
        }
        return false;
    }

    /**
     * 订单的选中信息类
     */
    public class CheckState{
        //已经选中的订单数量
        public int selectedCount = 0;
        //可以被选中的订单数量
        public int canBeSelectedCount = 0;
    }



    /**
     * 全选所有订单
     */
    public int selectAll(){
        // Checks only orders that can send SMS; others keep their current state. The returned
        // count includes orders that were already checked. An empty list returns 0 without a
        // redraw.
        int canSelectCount = 0;
        if (!isEmpty()){
            for (DeliveryOrder order : getList()){
                if ( order != null && order.canSendSMS()){
                    ++canSelectCount;
                    order.setChecked(true);
                }
            }
            notifyDataSetChanged();
        }
        return canSelectCount;
    }

    /**
     * 取消选择所有订单
     */
    public void cancelSelectAll(){
        // Unchecks every non-null order, including those that cannot send SMS.
        if (!isEmpty()){
            for (DeliveryOrder order : getList()){
                if ( order != null){
                    order.setChecked(false);
                }
            }
            notifyDataSetChanged();
        }

    }

    /**
     * 获取当前订单的勾选状况
     * @return 勾选状况
     */
    public CheckState getCurrentCheckState(){
        // The two counts are kept independently, so a checked order that cannot send SMS adds to
        // selectedCount only. selectedCount can therefore exceed canBeSelectedCount.
        CheckState state = new CheckState();
        for(DeliveryOrder order : getList()){
            if ( order != null){
                if ( order.canSendSMS()){
                    ++state.canBeSelectedCount;
                }
                if ( order.isChecked()){
                    ++state.selectedCount;
                }
            }
        }
        return  state;
    }

    /**
     * 完成某个订单，将其从当前列表和全部订单列表中移除
     * @param orderId 完成的订单ID
     */
    public void finishOrder(String orderId){
        if (StringUtil.isEmpty(orderId)){
            return;
        }
        // Stops at the first match, so at most one displayed order with this id is removed.
        for (DeliveryOrder order : getList()){
            if (order != null && orderId.equals(order.getOrderId())){
                removeItem(order);
                break;
            }
        }
        notifyDataSetChanged();

        if (mEntireOrders == null || mEntireOrders.getListData() == null){
            return;
        }

        //从全部订单列表中删除完成的项
        List<DeliveryOrder> entireList = new ArrayList<>();
        for (DeliveryOrder order: mEntireOrders.getListData()){
            if (order != null && !orderId.equals(order.getOrderId())){
                entireList.add(order);
            }
        }
        if ( entireList.size() > 0){
            DeliveryOrder[] temp = new DeliveryOrder[entireList.size()];
            entireList.toArray(temp);
            mEntireOrders.setListData(temp);
        }else {
            mEntireOrders.setListData(null);
        }
    }

    /**
     * 更新订单的数据
     * @param orderIds 订单列表
     */
    public void updateOrders(String[] orderIds){
        // Without ids no request is made. This also protects getSpecifiedOrderParams, which fails
        // on an empty array.
        if (orderIds == null || orderIds.length == 0){
            return;
        }
        JsonRequest request  = CPJsonObjectRequest.generatorLKJsonObjectRequest(CNApis.RESPONSE_UPDATE_DELIVERY_ORDER_LIST, getSpecifiedOrderParams(orderIds), new CPJsonObjectRequest.RequestHandler() {
            @Override
            public void onResponseSuccess(JSONObject response) {
                ResultList<DeliveryOrder> orders = null;
                // The daily item array is parsed separately and replaces the list data from the
                // first parse. If the first parse throws, orders stays null and mergeOrders does
                // nothing.
                if (response != null && response.has("doc_dispatch_item_list")) {
                    try {
                        orders =  JSON.parseObject(response.getJSONObject("doc_dispatch_item_list").toString(),
                                new TypeReference<ResultList<DeliveryOrder>>() {
                                });

                        if (response.has("doc_dispatch_item_list") && response.getJSONObject("doc_dispatch_item_list").has("doc_daily_dispatch_item")){
                            List<DeliveryOrder> listData = JSON.parseArray(response.getJSONObject("doc_dispatch_item_list").getJSONArray("doc_daily_dispatch_item").toString(), DeliveryOrder.class);
                            orders.setListData(listData.toArray(new DeliveryOrder[listData.size()]));
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                mergeOrders(orders);
            }

            // A failed request leaves both lists unchanged.
            @Override
            public void onResponseFailed(SimpleMsg simpleMsg) {
            }
        });
        // Volley does not cache the response, so each call fetches current data.
        request.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(request);
    }

    /**
     * 更新订单中重要的信息(是否可以发送短信，通知次数，以及提示信息)
     * @param orders 包含最新信息的订单列表
     */
    private void mergeOrders(ResultList<DeliveryOrder> orders) {
        // Ids are required for matching, so entries without one are skipped. A single redraw
        // follows all merges.
        if ( orders == null || orders.getListData() == null || orders.getListData().length == 0){
            return;
        }
        for (DeliveryOrder order : orders.getListData()){
            if(order == null || StringUtil.isBlank(order.getOrderId())){
                continue;
            }
            modifyCurrentList(order);
            modifyEntireList(order);
        }
        notifyDataSetChanged();
    }

    /**
     * Copies only the SMS flag, the notification count and the prompt into the existing object, so
     * the check mark and the other fields stay. Only the first order with the id is updated.
     */
    private void modifyCurrentList(DeliveryOrder newOrder) {
        if (getList() == null || getList().size() == 0){
            return;
        }
        for (DeliveryOrder order : getList()){
            if (order == null){
                continue;
            }
            if (newOrder.getOrderId().equals(order.getOrderId())){
                order.setCanSendMessage(newOrder.isCanSendMessage());
                order.setNotificationCount(newOrder.getNotificationCount());
                order.setPrompt(newOrder.getPrompt());
                break;
            }
        }
    }

    /**
     * Applies the same three fields as modifyCurrentList, but to the full list, so a later filter
     * shows the fresh values.
     */
    private void modifyEntireList(DeliveryOrder newOrder) {
        if (mEntireOrders == null || mEntireOrders.getListData() == null || mEntireOrders.getListData().length == 0){
            return;
        }
        for (DeliveryOrder order : mEntireOrders.getListData()){
            if (order == null){
                continue;
            }
            if (newOrder.getOrderId().equals(order.getOrderId())){
                order.setCanSendMessage(newOrder.isCanSendMessage());
                order.setNotificationCount(newOrder.getNotificationCount());
                order.setPrompt(newOrder.getPrompt());
                break;
            }
        }
    }

    /**
     * 获取指定订单列表的api请求所需要的参数
     * @param orderIds 指定的订单列表
     * @return api请求所需要的参数
     */
    private TreeMap<String, String> getSpecifiedOrderParams(String[] orderIds){
        // Ids are joined with commas and the trailing comma is deleted. For example, {"a","b"}
        // gives "a,b". At least one id is required, or deleteCharAt(-1) throws.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("method", CNApis.UPDATE_DELIVERY_ORDER_LIST);
        StringBuilder stringBuilder = new StringBuilder();
        for (String orderId : orderIds){
            stringBuilder.append(orderId);
            stringBuilder.append(",");
        }
        stringBuilder.deleteCharAt(stringBuilder.length()-1);
        params.put("order_ids", stringBuilder.toString());
        return  params;
    }

    /**
     * @return 获取当前订单的所有ID列表，如果没有数据则返回空
     */
    public ArrayList<String> getOrderIds(){
        // Returns null rather than an empty list when nothing is displayed. Only the displayed
        // orders are included, and duplicate ids are kept.
        if (getList() == null || getList().size() == 0){
            return null;
        }
        ArrayList<String> ids = new ArrayList<>();
        for (DeliveryOrder order : getList()){
            ids.add(order.getOrderId());
        }
        return ids;
    }

    /**
     * if 当前订单列表中有数据， 将当前订单中的全部数据放入到map中返回
     * else 返回空
     * @return 订单ID到收件人手机号的映射，没有数据时为空
     */
    public Map<String, String> getOrderIdAndPhone(){
        if (getList() == null || getList().size() == 0){
            return null;
        }
        // When two orders share an id, the later phone number wins in the HashMap.
        Map<String, String> orderIdsMap = new HashMap<>();
        for (DeliveryOrder order : getList()){
            orderIdsMap.put(order.getOrderId(), order.getReceiverPhone());
        }
        return orderIdsMap;
    }


    @Override
    public boolean isEmpty() {
        return super.isEmpty();
    }

    @Override
    protected void onRequestFinished() {
        // After each load, listeners are told to re-read the check counts and the SDK receives the
        // number of displayed orders.
        super.onRequestFinished();
        notifyCheckStateChanged();
        // 通知任务数量变化
        CourierSDK.instance().notifyOrderNumberChanged(getList().size());
    }

    /**
     * 通知观察者checkstate已经发生变化
     */
    private void notifyCheckStateChanged(){
        // The broadcast carries no extras; the counts themselves come from getCurrentCheckState.
        Intent intent = new Intent("order_check_state_changed");
        mContext.sendBroadcast(intent);
    }

    @Override
    protected int getFooterViewCount() {
        // One footer row is always requested, even for an empty list.
        return  1;
    }

    @Override
    protected BaseViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(parent.getContext(), parent, R.layout.cn_delivery_order_list_footer);
    }

    @Override
    protected void onBindFooterViewHolder(BaseViewHolder holder, int position) {
        super.onBindFooterViewHolder(holder, position);
    }

    @Override
    public void onDeleted(DeliveryOrder order) {
        // Removes the order from the visible list and from mEntireOrders, so no filter shows it again.
        // setOrderDeletedListener must have been called before any delete arrives here.
        removeItem(order);
        finishOrder(order.getOrderId());
        // Called last, so the listener runs after both lists no longer hold the order.
        mListener.onDeleted(order);
    }

    @Override
    public VolleyLoader getNetworkLoader() {
        // A new loader is built on every call. Its parser replaces mEntireOrders as a side effect,
        // so each successful load resets the data that filter works from.
        return new VolleyLoader() {
            @Override
            public String getRequestMethod() {
                return CNApis.DELIVERY_ALL_ORDER_LIST;
            }

            @Override
            public TreeMap<String, String> getRequestParams(long nextPn) {
                TreeMap<String, String> params = new TreeMap<>();

                final Location lastKnownLocation = CourierSDK.instance().getLatestLocation();
                if (lastKnownLocation != null) {
                    params.put("longitude", Double.toString(lastKnownLocation.getLongitude()));
                    params.put("latitude", Double.toString(lastKnownLocation.getLatitude()));
                } else {
                    params.put("longitude", "0");
                    params.put("latitude", "0");
                }

                return params;
            }

            @Override
            public ResultList parseJSONObject2ResultList(JSONObject jsonObject) {
                // Starting from an empty result means a response without the list key yields an
                // empty list instead of null. If only the daily array parse throws, the first
                // parse's result is kept.
                ResultList<DeliveryOrder> resultList = new ResultList<>();
                if (jsonObject != null && jsonObject.has("doc_dispatch_item_list")) {
                    try {
                        resultList =  JSON.parseObject(jsonObject.getJSONObject("doc_dispatch_item_list").toString(),
                                new TypeReference<ResultList<DeliveryOrder>>() {
                                });

                        if (jsonObject.has("doc_dispatch_item_list") && jsonObject.getJSONObject("doc_dispatch_item_list").has("doc_daily_dispatch_item")){
                            List<DeliveryOrder> listData = JSON.parseArray(jsonObject.getJSONObject("doc_dispatch_item_list").getJSONArray("doc_daily_dispatch_item").toString(), DeliveryOrder.class);
                            resultList.setListData(listData.toArray(new DeliveryOrder[listData.size()]));
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                resultList.setIsEnd(true);
                mEntireOrders = resultList;

                return  resultList;
            }
        };
    }
    /**
     * Must be set before onDeleted can run.
     */
    public void setOrderDeletedListener(OnOrderDeleteListener listener){
        this.mListener = listener;
    }
}

/*
 * Wraps a list of DeliveryOrder read from the JSON key doc_daily_dispatch_item. OrderGroup uses it
 * for both its pending and its completed orders, and it is Parcelable so a group can travel in an
 * Intent.
 */
package com.milavan.sdk.deliverymap.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.module.DeliveryOrder;

import java.util.List;

/**
 * Map数据格式化时使用；订单列表和完成订单列表
 */
public class MapWrapList implements Parcelable {

    @JSONField(name = "doc_daily_dispatch_item")
    public List<DeliveryOrder> orderList;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.orderList);
    }

    public MapWrapList() {
    }

    /**
     * createTypedArrayList mirrors writeTypedList and relies on DeliveryOrder.CREATOR; a null
     * orderList is written as a null marker and comes back as null.
     */
    protected MapWrapList(Parcel in) {
        this.orderList = in.createTypedArrayList(DeliveryOrder.CREATOR);
    }

    public static final Parcelable.Creator<MapWrapList> CREATOR = new Parcelable.Creator<MapWrapList>() {
        @Override
        public MapWrapList createFromParcel(Parcel source) {
            return new MapWrapList(source);
        }

        @Override
        public MapWrapList[] newArray(int size) {
            return new MapWrapList[size];
        }
    };
}

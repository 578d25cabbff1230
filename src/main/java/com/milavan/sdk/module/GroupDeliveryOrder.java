/*
 * Describes one group of dispatch orders as fastjson reads it: location, distance, order count
 * and, through DailyList, the orders themselves. DailyList follows the same
 * doc_daily_dispatch_item nesting that DeliverySearchOrderResponse uses. The class is Parcelable,
 * and its parcel carries count, distance, groupId, groupName, latitude and longitude.
 */
package com.milavan.sdk.module;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class GroupDeliveryOrder implements Parcelable {
    @JSONField(name = "longitude")
    public String longitude;
    @JSONField(name = "group_name")
    public String groupName;
    @JSONField(name = "latitude")
    public String latitude;
    @JSONField(name = "group_id")
    public String groupId;
    @JSONField(name = "count")
    public int count;
    @JSONField(name = "distance")
    public int distance;
    @JSONField(name = "daily_list")
    public DailyList dailyList;

    public GroupDeliveryOrder() {
    }


    /**
     * Reads the six fields in the order writeToParcel writes them: two ints first, then four
     * strings. Reordering one side alone would, for example, give distance the value of count.
     */
    protected GroupDeliveryOrder(Parcel in) {
        count = in.readInt();
        distance = in.readInt();
        groupId = in.readString();
        groupName = in.readString();
        latitude = in.readString();
        longitude = in.readString();
    }

    /**
     * Android finds this field by name. createFromParcel delegates to the Parcel constructor, and
     * newArray returns an array of nulls.
     */
    public static final Creator<GroupDeliveryOrder> CREATOR = new Creator<GroupDeliveryOrder>() {
        @Override
        public GroupDeliveryOrder createFromParcel(Parcel in) {
            return new GroupDeliveryOrder(in);
        }

        @Override
        public GroupDeliveryOrder[] newArray(int size) {
            return new GroupDeliveryOrder[size];
        }
    };

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public DailyList getDailyList() {
        return dailyList;
    }

    public void setDailyList(DailyList dailyList) {
        this.dailyList = dailyList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(count);
        dest.writeInt(distance);
        dest.writeString(groupId);
        dest.writeString(groupName);
        dest.writeString(latitude);
        dest.writeString(longitude);
    }

    /**
     * Holds the group's orders under the JSON key doc_daily_dispatch_item. The list is stored and
     * returned as given, without copying.
     */
    public static class DailyList {
        @JSONField(name = "doc_daily_dispatch_item")
        public List<DeliveryOrder> mDeliveryOrderList;

        public List<DeliveryOrder> getDeliveryOrderList() {
            return mDeliveryOrderList;
        }

        public void setDeliveryOrderList(List<DeliveryOrder> deliveryOrderList) {
            mDeliveryOrderList = deliveryOrderList;
        }
    }
}

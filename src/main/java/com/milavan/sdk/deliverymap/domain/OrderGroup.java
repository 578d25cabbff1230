/*
 * One delivery group as parsed by fastjson: name, id, coordinates, distance, order counts, and the
 * pending and completed order lists. As an IItemBean it names GroupItemProvider as its row
 * renderer, and as a Parcelable it can be sent in the open-group broadcast. GroupItemProvider
 * changes completeCount, unCompleteCount and both lists in place when all orders are finished.
 */
package com.milavan.sdk.deliverymap.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.common.base.MTSimpleAdapter.bean.IItemBean;
import com.milavan.sdk.common.base.MTSimpleAdapter.provider.ViewProvider;
import com.milavan.sdk.deliverymap.GroupItemProvider;

public class OrderGroup implements Parcelable, IItemBean {
    @Override
    public Class<? extends ViewProvider> getViewProviderClass() {
        return GroupItemProvider.class;
    }


    @JSONField(name = "complete_count")
    public int completeCount;
    @JSONField(name = "un_complete_list")
    public MapWrapList unCompleteList;
    @JSONField(name = "complete_list")
    public MapWrapList completeList;
    /**
     * distance, latitude and longitude have no JSONField, so fastjson binds them by their field
     * names.
     */
    public int distance;
    @JSONField(name = "group_id")
    public String groupId;
    @JSONField(name = "group_name")
    public String groupName;
    @JSONField(name = "no_phone_count")
    public int noPhoneCount;
    /**
     * Kept apart from unCompleteList's size. GroupItemProvider uses it for the button state and
     * the dialog text, and resets it to 0 after finishing.
     */
    @JSONField(name = "un_complete_count")
    public int unCompleteCount;
    @JSONField(name = "usr_word_count")
    public int usrWordCount;
    public String latitude;
    public String longitude;


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the eleven fields in a fixed order that the Parcel constructor reads back. Adding or
     * moving a field requires changing both in step, or every later value lands in the wrong
     * field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.completeCount);
        dest.writeParcelable(this.unCompleteList, flags);
        dest.writeParcelable(this.completeList, flags);
        dest.writeInt(this.distance);
        dest.writeString(this.groupId);
        dest.writeString(this.groupName);
        dest.writeInt(this.noPhoneCount);
        dest.writeInt(this.unCompleteCount);
        dest.writeInt(this.usrWordCount);
        dest.writeString(this.latitude);
        dest.writeString(this.longitude);
    }

    public OrderGroup() {
    }

    /**
     * The nested lists are read with MapWrapList's class loader; a list written as null comes back
     * as null.
     */
    protected OrderGroup(Parcel in) {
        this.completeCount = in.readInt();
        this.unCompleteList = in.readParcelable(MapWrapList.class.getClassLoader());
        this.completeList = in.readParcelable(MapWrapList.class.getClassLoader());
        this.distance = in.readInt();
        this.groupId = in.readString();
        this.groupName = in.readString();
        this.noPhoneCount = in.readInt();
        this.unCompleteCount = in.readInt();
        this.usrWordCount = in.readInt();
        this.latitude = in.readString();
        this.longitude = in.readString();
    }

    public static final Parcelable.Creator<OrderGroup> CREATOR = new Parcelable.Creator<OrderGroup>() {
        @Override
        public OrderGroup createFromParcel(Parcel source) {
            return new OrderGroup(source);
        }

        @Override
        public OrderGroup[] newArray(int size) {
            return new OrderGroup[size];
        }
    };
}

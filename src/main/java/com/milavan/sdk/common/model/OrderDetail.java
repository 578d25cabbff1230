/*
 * Wraps one order together with its detail flags, a DigitalMail waybill and an optional list of
 * punishment records, all filled by fastjson through the JSONField names. The cancel and
 * wither_evaluate flags arrive as text and are read as booleans by a case-insensitive comparison
 * with "true". As a Parcelable it writes cancel, orderInfo (through Order's own parcel format),
 * witherEvaluate and predictGotDate, then reads them back in that same order.
 */
package com.milavan.sdk.common.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.user.bluetooth.DigitalMail;

import java.util.List;

public class OrderDetail implements Parcelable {

    @JSONField(name = "cancel")
    private String cancel;

    @JSONField(name = "order_info")
    private Order orderInfo;


    @JSONField(name = "wither_evaluate")
    private String witherEvaluate;


    @JSONField(name = "predict_got_date")
    private long predictGotDate;

    @JSONField(name = "waybill_data")
    private DigitalMail waybillData;

    @JSONField(name = "punish_list")
    public PunishListWrapper punishListWrapper;

    public OrderDetail() {
        super();
    }

    /**
     * Reads fields in the order writeToParcel writes them; Order's class loader is passed so the
     * nested Order can be rebuilt.
     */
    protected OrderDetail(Parcel in) {
        cancel = in.readString();
        orderInfo = in.readParcelable(Order.class.getClassLoader());
        witherEvaluate = in.readString();
        predictGotDate = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cancel);
        dest.writeParcelable(orderInfo, flags);
        dest.writeString(witherEvaluate);
        dest.writeLong(predictGotDate);
    }

    public static final Creator<OrderDetail> CREATOR = new Creator<OrderDetail>() {
        @Override
        public OrderDetail createFromParcel(Parcel in) {
            return new OrderDetail(in);
        }

        @Override
        public OrderDetail[] newArray(int size) {
            return new OrderDetail[size];
        }
    };

    /**
     * Any capitalization of "true" gives true, while null, "1" or "yes" give false.
     */
    public boolean isCancel() {
        return "true".equalsIgnoreCase(cancel);
    }

    public void setCancel(String cancel) {
        this.cancel = cancel;
    }

    public Order getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(Order orderInfo) {
        this.orderInfo = orderInfo;
    }

    /**
     * Same text-to-boolean rule as isCancel.
     */
    public boolean isWitherEvaluate() {
        return "true".equalsIgnoreCase(witherEvaluate);
    }

    public void setWitherEvaluate(String witherEvaluate) {
        this.witherEvaluate = witherEvaluate;
    }

    public long getPredictGotDate() {
        return predictGotDate;
    }

    public void setPredictGotDate(long predictGotDate) {
        this.predictGotDate = predictGotDate;
    }

    public DigitalMail getWaybillData() {
        return waybillData;
    }

    public void setWaybillData(DigitalMail waybillData) {
        this.waybillData = waybillData;
    }

    /**
     * Returns null when no punish_list object was present, and also when the wrapper exists but
     * lacks punish_action_dto.
     */
    @Nullable
    public List<PunishListWrapper.PunishHistory> getPunishList() {
        return punishListWrapper != null ? punishListWrapper.punishList : null;
    }

    /**
     * Mirrors the nested JSON shape, in which punish_list is an object whose punish_action_dto key
     * holds the array of records.
     */
    public static class PunishListWrapper {
        @JSONField(name = "punish_action_dto")
        public List<PunishHistory> punishList;

        public static class PunishHistory {
            @JSONField(name = "action_type_info")
            public String action;
            @JSONField(name = "id")
            public int id;
            @JSONField(name = "action_score")
            public int score;

            @Override
            public String toString() {
                return "PunishHistory {" +
                        "score=" + score +
                        ", action='" + action + '\'' +
                        ", id=" + id +
                        '}';
            }
        }
    }

}

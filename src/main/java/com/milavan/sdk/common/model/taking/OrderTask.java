/*
 * Describes a delivery task as fastjson parses it: public fields bound to JSON keys by their
 * JSONField names, on top of what Booking supplies. The sender coordinates feed isPositionOk.
 * toString prints only the fields declared here.
 */
package com.milavan.sdk.common.model.taking;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.common.model.Booking;
import com.milavan.sdk.common.util.DistanceUtil;
import com.milavan.sdk.top.model.ApiModel;

/**
 * 任务对象. 订单的基本信息，包括发件人地址，收件人地址，订单物品类型等.
 */
public class OrderTask extends Booking implements ApiModel {

    @JSONField(name = "added_price")
    public String addedPrice;
    @JSONField(name = "order_source")
    public String orderSource;
    /**
     * 包装类型
     */
    @JSONField(name = "package_type")
    public String packageType;
    @JSONField(name = "receiver_address")
    public String receiverAddress;
    @JSONField(name = "receiver_province")
    public String receiverProvince;
    @JSONField(name = "sender_address")
    public String senderAddress;
    /**
     * 纬度
     */
    @JSONField(name = "sender_latitude")
    public double senderLatitude = -91;
    /**
     * 经度
     */
    @JSONField(name = "sender_longitude")
    public double senderLongitude = -181 ;
    @JSONField(name = "sender_province")
    public String senderProvince;
    @JSONField(name = "sender_user_id")
    public long senderUserId;
    @JSONField(name = "sender_user_name")
    public String senderUserName;
    @JSONField(name = "task_id")
    public long taskId;
    /**
     * Unlike taskId, the order id is kept as a string.
     */
    @JSONField(name = "order_id")
    public String orderId;

    /**
     * 订单来源的描述信息
     */
    @JSONField(name = "order_source_desc")
    public String orderSourceDesc;

    /** 根据发件人的纬度和经度判断位置信息是否有效
     * @return true, 表示位置信息有效
     */
    public boolean isPositionOk(){
        // The defaults -91 and -181 lie just outside the latitude range -90 to 90 and the
        // longitude range -180 to 180. A task whose JSON omits a coordinate therefore keeps a
        // value no real position has. The validity check itself is done by
        // DistanceUtil.isPositionOK.
        return DistanceUtil.isPositionOK(senderLatitude,senderLongitude);
    }

    @Override
    public String toString() {
        // super.toString is not called, so fields inherited from Booking do not appear in this
        // text.
        return "OrderTask{" +
                "addedPrice='" + addedPrice + '\'' +
                ", orderSource='" + orderSource + '\'' +
                ", packageType='" + packageType + '\'' +
                ", receiverAddress='" + receiverAddress + '\'' +
                ", receiverProvince='" + receiverProvince + '\'' +
                ", senderAddress='" + senderAddress + '\'' +
                ", senderLatitude=" + senderLatitude +
                ", senderLongitude=" + senderLongitude +
                ", senderProvince='" + senderProvince + '\'' +
                ", senderUserId=" + senderUserId +
                ", senderUserName='" + senderUserName + '\'' +
                ", taskId=" + taskId +
                ", orderId=" + orderId +
                ", orderSourceDesc='" + orderSourceDesc + '\'' +
                '}';
    }
}

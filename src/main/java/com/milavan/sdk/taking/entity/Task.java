package com.milavan.sdk.taking.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.a.b;
import com.milavan.sdk.common.model.Booking;

import java.util.List;

/**
 * Parcelable task record. Each field is filled from the JSON key named in its annotation, and the
 * parcel carries the fields in one fixed order after the Booking fields.
 */
public class Task extends Booking implements Parcelable {

    public static final int DOOR_TO_DOOR_PICK_UP_PACKAGE_SEND_TYPE = 0;

    /**
     * Look a code up by value, never by ordinal: the values skip 3 and jump to 98, so CLOSE has
     * ordinal 11 but value 98. desc is the display label.
     */
    public enum StatusCode {
        WAIT_FOR_PENDING_ORDER(1, "待接单"),
        WAIT_FOR_TAKE_ORDER(2, "待取件"),
        CANCELLED(4, "已取消"),
        WAIT_FOR_SUBMIT_MAIL_NO(5, "待回单"),
        NO_PAYED(6, "尚未支付"),
        TAKE_ORDER_SUCCESS(7, "已取件"),
        SUBMIT_MAIL_NO_SUCCESS(8, "已寄出"),
        REJECT_ORDER(9, "已拒收"),
        WAIT_FOR_CHECKOUT_ORDER(10, "待验收"),
        WAIT_FOR_TIMEOUT_CLOSE(11, "订单超时待关闭"),
        TASK_TIMEOUT_CLOSE(12, "订单超时关闭"),
        CLOSE(98, "已关闭"),
        FINISHED(99, "已完成");

        public final int value;
        public final String desc;

        StatusCode(int value, String desc) {
            this.value = value;
            this.desc = desc;
        }
    }

    /**
     * Here the values 0 to 3 happen to equal the ordinals.
     */
    public enum ReassignStatus {
        NOT_REASSIGNED(0, "未改派"),
        REASSIGNING(1, "改派中"),
        REASSIGN_SUCCEEDED(2, "改派成功"),
        REASSIGN_FAILED(3, "改派失败");

        public final int value;
        public final String desc;

        ReassignStatus(int value, String desc) {
            this.value = value;
            this.desc = desc;
        }
    }

    public static final int LABEL_COMPANY = 1;
    public static final int LABEL_FOLLOW_ORDER = 2;

    public static final int STATUS_WAIT_COLLECT = 20;
    public static final int STATUS_WAIT_SUBMIT_MAIL = 30;

    @b(b = "order_id")
    public String orderId;
    @b(b = "dispatch_type")
    public int dispatchType;
    @b(b = "end_time")
    public String endTime;
    @b(b = "end_time_desc")
    public String endTimeDesc;
    @b(b = "expect_got_date_long")
    public long expectGotTime;
    @b(b = "expire")
    public boolean isTimeout;
    @b(b = "got_date")
    public String gotDate;
    @b(b = "task_id")
    public int taskId;
    @b(b = "mail_no")
    public String mailNo;
    @b(b = "order_code")
    public String orderCode;
    @b(b = "order_type")
    public int orderType;
    @b(b = "status")
    @Deprecated
    public int status;
    @b(b = "status_desc")
    public String statusDesc;
    @b(b = "time_type")
    public int timeType;

    @b(b = "task_label")
    public String label;
    @b(b = "task_label_id")
    public int labelId;

    @b(b = "validate_status_int")
    public int validateStatus;
    @b(b = "validate_status_desc")
    public String validateStatusDesc;

    @b(b = "grasp_date")
    public String graspDate;

    /**
     * Starts at -1 and keeps it when the JSON has no such key, so a missing type is not mistaken
     * for DOOR_TO_DOOR_PICK_UP_PACKAGE_SEND_TYPE (0).
     */
    @b(b = "package_send_type")
    public int packageSendType = -1;
    @b(b = "package_send_type_desc")
    public String packageSendTypeDesc;

    @b(b = "end_type")
    public int endType;

    @b(b = "got_order_spend_time")
    public long gotOrderSpendTime;
    @b(b = "id")
    public int id;
    @b(b = "pay_status")
    public int payStatus;
    @b(b = "cp_icon_url")
    public String cpIconUrl;
    @b(b = "gmt_create")
    public String gmtCreate;
    @b(b = "if_read")
    public boolean ifRead;
    @b(b = "pay_type_desc")
    public String payTypeDesc;
    @b(b = "sender_address")
    public String senderAddress;

    @b(b = "sender_ali_phone")
    public String senderAliPhone;
    @b(b = "receiver_province")
    public String receiverProvince;
    @b(b = "real_price")
    public String realPrice;
    @b(b = "goods_type")
    public String goodsType;
    @b(b = "has_read")
    public boolean hasBeenRead;
    @b(b = "assign_status")
    public int assignStatus;

    @b(b = "order_tags")
    public OrderTags orderTags;

    public static class OrderTags {

        @b(b = "order_tag")
        public List<Tag> tags;

        public static class Tag {
            @b(b = "name")
            public String name;
            /**
             * Going by the key name, this holds a packed ARGB colour, with alpha in the top byte.
             */
            @b(b = "argb_color")
            public int color;
        }
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, after Booking's own fields.
     * A field added, removed or moved in one method must change the same way in the other, or
     * every later value is read from the wrong bytes.
     */
    protected Task(Parcel in) {
        super(in);
        orderId = in.readString();
        dispatchType = in.readInt();
        endTime = in.readString();
        endTimeDesc = in.readString();
        expectGotTime = in.readLong();
        // Booleans travel as one byte, and any nonzero byte reads back as true.
        isTimeout = (in.readByte() != 0);
        gotDate = in.readString();
        taskId = in.readInt();
        mailNo = in.readString();
        orderCode = in.readString();
        orderType = in.readInt();
        status = in.readInt();
        statusDesc = in.readString();
        timeType = in.readInt();
        label = in.readString();
        labelId = in.readInt();
        validateStatus = in.readInt();
        validateStatusDesc = in.readString();
        graspDate = in.readString();
        packageSendType = in.readInt();
        packageSendTypeDesc = in.readString();
        endType = in.readInt();
        gotOrderSpendTime = in.readLong();
        id = in.readInt();
        payStatus = in.readInt();
        cpIconUrl = in.readString();
        gmtCreate = in.readString();
        ifRead = (in.readByte() != 0);
        payTypeDesc = in.readString();
        senderAddress = in.readString();
        senderAliPhone = in.readString();
        receiverProvince = in.readString();
        realPrice = in.readString();
        goodsType = in.readString();
        hasBeenRead = (in.readByte() != 0);
        assignStatus = in.readInt();
    }

    /**
     * Leaves every field at its default, so packageSendType is -1, for JSON binding to fill in.
     */
    public Task() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Runs first so that Booking's fields come before this class's fields, matching the order
        // in Task(Parcel).
        super.writeToParcel(dest, flags);
        dest.writeString(orderId);
        dest.writeInt(dispatchType);
        dest.writeString(endTime);
        dest.writeString(endTimeDesc);
        dest.writeLong(expectGotTime);
        dest.writeByte((byte) (isTimeout ? 1 : 0));
        dest.writeString(gotDate);
        dest.writeInt(taskId);
        dest.writeString(mailNo);
        dest.writeString(orderCode);
        dest.writeInt(orderType);
        dest.writeInt(status);
        dest.writeString(statusDesc);
        dest.writeInt(timeType);
        dest.writeString(label);
        dest.writeInt(labelId);
        dest.writeInt(validateStatus);
        dest.writeString(validateStatusDesc);
        dest.writeString(graspDate);
        dest.writeInt(packageSendType);
        dest.writeString(packageSendTypeDesc);
        dest.writeInt(endType);
        dest.writeLong(gotOrderSpendTime);
        dest.writeInt(id);
        dest.writeInt(payStatus);
        dest.writeString(cpIconUrl);
        dest.writeString(gmtCreate);
        dest.writeByte((byte) (ifRead ? 1 : 0));
        dest.writeString(payTypeDesc);
        dest.writeString(senderAddress);
        dest.writeString(senderAliPhone);
        dest.writeString(receiverProvince);
        dest.writeString(realPrice);
        dest.writeString(goodsType);
        dest.writeByte((byte) (hasBeenRead ? 1 : 0));
        dest.writeInt(assignStatus);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents to flag.
        return 0;
    }

    /**
     * Parcelable requires this static CREATOR to rebuild a Task from a parcel.
     */
    public static final Creator<Task> CREATOR = new Creator<Task>() {
        @Override
        public Task createFromParcel(Parcel in) {
            return new Task(in);
        }

        @Override
        public Task[] newArray(int size) {
            return new Task[size];
        }
    };

}

/*
 * Models one pickup task as fastjson parses it from JSON, where each JSONField name maps a
 * snake_case key onto a public field. It also moves between Android components as a Parcelable.
 * The Parcel constructor and writeToParcel must handle the same fields in the same order, each
 * after the Booking superclass has handled its own part, and CREATOR rebuilds instances through
 * that constructor. The nested enums pair int codes with display text; nothing in this class
 * converts between them and the int fields.
 */
package com.milavan.sdk.taking.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.common.model.Booking;

import java.util.List;

public class Task extends Booking implements Parcelable {

    /**
     * Compared against packageSendType. It differs from that field's default of -1, so a task
     * whose JSON lacks package_send_type never matches it.
     */
    public static final int DOOR_TO_DOOR_PICK_UP_PACKAGE_SEND_TYPE = 0;

    /**
     * Each status pairs a numeric code with Chinese display text. The codes are not contiguous (3
     * is absent, and 98 and 99 end the range), so a status must be matched by value, not by
     * ordinal().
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
     * Here value equals ordinal() for each constant, 0 through 3, but StatusCode shows that this
     * does not hold for every enum in this class.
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

    /**
     * Codes 20 and 30 are not among StatusCode's values, so they belong to a numbering separate
     * from that enum.
     */
    public static final int STATUS_WAIT_COLLECT = 20;
    public static final int STATUS_WAIT_SUBMIT_MAIL = 30;

    @JSONField(name = "order_id")
    public String orderId;
    @JSONField(name = "dispatch_type")
    public int dispatchType;
    @JSONField(name = "end_time")
    public String endTime;
    @JSONField(name = "end_time_desc")
    public String endTimeDesc;
    /**
     * The key ends in _long and the field holds a long number, unlike endTime and gotDate, which
     * stay strings.
     */
    @JSONField(name = "expect_got_date_long")
    public long expectGotTime;
    /**
     * True when the JSON expire flag is set; it is parcelled as a single byte, 1 or 0.
     */
    @JSONField(name = "expire")
    public boolean isTimeout;
    @JSONField(name = "got_date")
    public String gotDate;
    @JSONField(name = "task_id")
    public int taskId;
    @JSONField(name = "mail_no")
    public String mailNo;
    @JSONField(name = "order_code")
    public String orderCode;
    @JSONField(name = "order_type")
    public int orderType;
    @JSONField(name = "status")
    @Deprecated
    public int status;
    @JSONField(name = "status_desc")
    public String statusDesc;
    @JSONField(name = "time_type")
    public int timeType;

    @JSONField(name = "task_label")
    public String label;
    @JSONField(name = "task_label_id")
    public int labelId;

    @JSONField(name = "validate_status_int")
    public int validateStatus;
    @JSONField(name = "validate_status_desc")
    public String validateStatusDesc;

    @JSONField(name = "grasp_date")
    public String graspDate;

    /**
     * Defaults to -1 so an absent key can be told apart from 0, the door-to-door code; fastjson
     * assigns the field only when the key is present.
     */
    @JSONField(name = "package_send_type")
    public int packageSendType = -1;
    @JSONField(name = "package_send_type_desc")
    public String packageSendTypeDesc;

    @JSONField(name = "end_type")
    public int endType;

    @JSONField(name = "got_order_spend_time")
    public long gotOrderSpendTime;
    @JSONField(name = "id")
    public int id;
    @JSONField(name = "pay_status")
    public int payStatus;
    @JSONField(name = "cp_icon_url")
    public String cpIconUrl;
    @JSONField(name = "gmt_create")
    public String gmtCreate;
    @JSONField(name = "if_read")
    public boolean ifRead;
    @JSONField(name = "pay_type_desc")
    public String payTypeDesc;
    @JSONField(name = "sender_address")
    public String senderAddress;

    @JSONField(name = "sender_ali_phone")
    public String senderAliPhone;
    @JSONField(name = "receiver_province")
    public String receiverProvince;
    @JSONField(name = "real_price")
    public String realPrice;
    @JSONField(name = "goods_type")
    public String goodsType;
    @JSONField(name = "has_read")
    public boolean hasBeenRead;
    @JSONField(name = "assign_status")
    public int assignStatus;

    /**
     * Holds the tag list one level down: the array sits at order_tags.order_tag in the JSON.
     */
    @JSONField(name = "order_tags")
    public OrderTags orderTags;

    /**
     * Mirrors the JSON nesting so fastjson can reach the order_tag array inside the order_tags
     * object.
     */
    public static class OrderTags {

        @JSONField(name = "order_tag")
        public List<Tag> tags;

        public static class Tag {
            @JSONField(name = "name")
            public String name;
            /**
             * Read as a plain int from argb_color; the key name marks it as an
             * alpha-red-green-blue packed colour, the int form Android views take.
             */
            @JSONField(name = "argb_color")
            public int color;
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A Parcel carries no field
     * names, so reordering, adding or retyping a field on one side only silently misassigns every
     * later field. super(in) comes first because Booking's data precedes Task's in the stream.
     */
    protected Task(Parcel in) {
        super(in);
        orderId = in.readString();
        dispatchType = in.readInt();
        endTime = in.readString();
        endTimeDesc = in.readString();
        expectGotTime = in.readLong();
        // Booleans travel as one byte; any nonzero byte reads as true, which matches the 1 or 0
        // that writeToParcel writes.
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
     * fastjson needs this no-argument constructor because it creates an instance first and then
     * assigns the fields.
     */
    public Task() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass fields go first, mirroring super(in) in the Parcel constructor.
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
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android looks up this static field by name to unparcel a Task; newArray lets it build typed
     * arrays of tasks.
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

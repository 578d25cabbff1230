/*
 * Holds one dispatch order as fastjson reads it from snake_case keys, together with list-screen
 * state (selection and header flags) that has no JSON key. Instances pass between Android
 * components through Parcelable. writeToParcel emits every field in a fixed sequence, and the
 * Parcel constructor reads them back in that same sequence, recursing into the nested label list
 * and service detail. Phone-based checks decide whether an order can be selected or sent an SMS,
 * and mock builds randomized sample orders.
 */
package com.milavan.sdk.module;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.common.base.adapter.IOrderItem;

import java.util.List;
import java.util.Random;

/**
 * 派件单
 */
public class DeliveryOrder implements Parcelable, IOrderItem {
    /**
     * 经度
     */
    @JSONField(name = "longitude")
    public String longitude;
    /**
     * 纬度
     */
    @JSONField(name = "latitude")
    public String latitude;
    /**
     * The receiver's labels sit one level deep: the JSON holds an object whose "string" key
     * carries the list, so they are reached through ReceiverLabelListBean rather than as a plain
     * list.
     */
    @JSONField(name = "receiver_label_list")
    public ReceiverLabelListBean receiverLabelList;
    /**
     * 订单号
     */
    @JSONField(name = "order_id")
    private String orderId;
    /**
     * 运单号
     */
    @JSONField(name = "mail_no")
    private String mailNo;
    /**
     * 收货人姓名
     */
    @JSONField(name = "receiver_name")
    private String receiverName;
    /**
     * 送货地址
     */
    @JSONField(name = "receiver_address")
    private String receiverAddress;
    /**
     * 收货人手机号
     */
    @JSONField(name = "receiver_phone")
    private String receiverPhone;
    /**
     * 和当前位置距离
     */
    @JSONField(name = "distance")
    private int distance;
    /**
     * 通知快递发送短信提醒的次数
     */
    @JSONField(name = "notification_count")
    private int notificationCount;
    /**
     * 是否可以发送短信
     */
    @JSONField(name = "can_send_message")
    private boolean canSendMessage;
    /**
     * 该单不能发送短信给用户的原因
     */
    @JSONField(name = "cannot_notification_prompt")
    private String prompt;
    /**
     * 状态
     */
    private int status;
    @JSONField(name = "order_label")
    private String orderLabel;
    @JSONField(name = "expire_label")
    private String expireLabel;
    @JSONField(name = "last_sms_status")
    private int lastSmsStatus = -100; // 0: 发送中，1: 发送成功，2: 未发送短信，3: 发送失败
    @JSONField(name = "failed_sms_id")
    private long failedSmsId = -100; // 发送失败的短信id
    @JSONField(name = "gmt_modified")
    private long gmtModifiedTime; // 上次订单状态更新时间
    @JSONField(name = "other_attrs")
    private String otherArrs;
    @JSONField(name = "poi_id")
    private String poiId;
    @JSONField(name = "poi_label")
    private String poiLabel; // 标签
    @JSONField(name = "usr_word")
    private String userWord; // 自定义留言
    @JSONField(name = "usr_word_read")
    private boolean userWordRead;
    /**
     * 是否被选中
     */
    private boolean checked;
    //应该是否显示headerView
    private boolean showHeader;
    //header是否被选中
    private boolean headChecked;
    @JSONField(name = "group_id")
    private String groupId;//组id
    @JSONField(name = "group_name")
    private String groupName;//组名称
    @JSONField(name = "cp_code")
    private String cpCode;
    @JSONField(name = "orange_label")
    private boolean orangeLabel; //是否显示橙色标签
    @JSONField(name = "order_read")
    private boolean orderRead;//false否、true是

    @JSONField(name = "deliverer_id")
    private long delivererId;  // 派送员工号

    @JSONField(name = "gmt_create")
    private long gmtCreate;  // 创建时间

    @JSONField(name = "order_code")
    private String orderCode;

    @JSONField(name = "receiver_mobile_phone")
    private String receiverMobilePhone;

    @JSONField(name = "usr_word_id")
    private String usrWordId;

    private int messageType;

    @JSONField(name = "service_order")
    private ServiceDetail serviceDetail; // 增值服务
    public DeliveryOrder() {

    }

    /**
     * Each read must match the type and position of the corresponding write in writeToParcel.
     * Moving, adding or dropping a field on only one side shifts every later read. For example, if
     * status were written before notificationCount there but read after it here, notificationCount
     * would receive the status int.
     */
    protected DeliveryOrder(Parcel in) {
        longitude = in.readString();
        latitude = in.readString();
        // Passing ReceiverLabelListBean's class loader lets the parcel instantiate the nested
        // type; a null written by writeParcelable reads back as null.
        receiverLabelList = in.readParcelable(ReceiverLabelListBean.class.getClassLoader());
        orderId = in.readString();
        mailNo = in.readString();
        receiverName = in.readString();
        receiverAddress = in.readString();
        receiverPhone = in.readString();
        distance = in.readInt();
        notificationCount = in.readInt();
        // Booleans travel as single bytes: writeToParcel writes 1 for true and 0 for false, and
        // any non-zero byte reads back as true.
        canSendMessage = in.readByte() != 0;
        prompt = in.readString();
        status = in.readInt();
        orderLabel = in.readString();
        expireLabel = in.readString();
        lastSmsStatus = in.readInt();
        failedSmsId = in.readLong();
        gmtModifiedTime = in.readLong();
        otherArrs = in.readString();
        poiId = in.readString();
        poiLabel = in.readString();
        userWord = in.readString();
        userWordRead = in.readByte() != 0;
        // checked, showHeader and headChecked have no JSON key but still cross the parcel, so
        // selection and header state set in one component survives being handed to another.
        checked = in.readByte() != 0;
        showHeader = in.readByte() != 0;
        headChecked = in.readByte() != 0;
        groupId = in.readString();
        groupName = in.readString();
        cpCode = in.readString();
        orangeLabel = in.readByte() != 0;
        orderRead = in.readByte() != 0;
        delivererId = in.readLong();
        gmtCreate = in.readLong();
        messageType = in.readInt();

        orderCode = in.readString();
        receiverMobilePhone = in.readString();
        usrWordId = in.readString();
        // serviceDetail is read last because writeToParcel writes it last; new fields must be
        // appended at the same point on both sides.
        serviceDetail = in.readParcelable(ServiceDetail.class.getClassLoader());
    }

    /**
     * Android looks up this static field by name to rebuild instances. createFromParcel delegates
     * to the Parcel constructor, and newArray allocates an array of nulls for typed-array
     * unparcelling.
     */
    public static final Creator<DeliveryOrder> CREATOR = new Creator<DeliveryOrder>() {
        @Override
        public DeliveryOrder createFromParcel(Parcel in) {
            return new DeliveryOrder(in);
        }

        @Override
        public DeliveryOrder[] newArray(int size) {
            return new DeliveryOrder[size];
        }
    };

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getMailNo() {
        return mailNo;
    }

    public void setMailNo(String mailNo) {
        this.mailNo = mailNo;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getReceiverAddress() {
        return receiverAddress;
    }

    public void setReceiverAddress(String receiverAddress) {
        this.receiverAddress = receiverAddress;
    }

    public String getReceiverPhone() {
        return receiverPhone;
    }

    public void setReceiverPhone(String receiverPhone) {
        this.receiverPhone = receiverPhone;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public boolean isCanSendMessage() {
        return canSendMessage;
    }

    public void setCanSendMessage(boolean canSendMessage) {
        this.canSendMessage = canSendMessage;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Implements the IOrderItem setter; the flag it sets is written to the parcel with the other
     * list-screen flags.
     */
    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getNotificationCount() {
        return notificationCount;
    }

    public void setNotificationCount(int notificationCount) {
        this.notificationCount = notificationCount;
    }

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }


    public ReceiverLabelListBean getReceiverLabelList() {
        return receiverLabelList;
    }

    public void setReceiverLabelList(ReceiverLabelListBean receiverLabelList) {
        this.receiverLabelList = receiverLabelList;
    }

    public String getOrderLabel() {
        return orderLabel;
    }

    public void setOrderLabel(String orderLabel) {
        this.orderLabel = orderLabel;
    }

    public String getExpireLabel() {
        return expireLabel;
    }

    public void setExpireLabel(String expireLabel) {
        this.expireLabel = expireLabel;
    }

    public int getLastSmsStatus() {
        return lastSmsStatus;
    }

    public void setLastSmsStatus(int lastSmsStatus) {
        this.lastSmsStatus = lastSmsStatus;
    }

    public long getFailedSmsId() {
        return failedSmsId;
    }

    public void setFailedSmsId(long failedSmsId) {
        this.failedSmsId = failedSmsId;
    }

    public long getGmtModifiedTime() {
        return gmtModifiedTime;
    }

    /**
     * Unlike the other setters it returns this, so it can be chained, as in new
     * DeliveryOrder().setGmtModifiedTime(t).
     */
    public DeliveryOrder setGmtModifiedTime(long gmtModifiedTime) {
        this.gmtModifiedTime = gmtModifiedTime;
        return this;
    }

    public String getOtherArrs() {
        return otherArrs;
    }

    public void setOtherArrs(String otherArrs) {
        this.otherArrs = otherArrs;
    }

    public String getPoiId() {
        return poiId;
    }

    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    public String getPoiLabel() {
        return poiLabel;
    }

    public void setPoiLabel(String poiLabel) {
        this.poiLabel = poiLabel;
    }

    public String getUserWord() {
        return userWord;
    }

    public void setUserWord(String userWord) {
        this.userWord = userWord;
    }

    public boolean isUserWordRead() {
        return userWordRead;
    }

    public void setUserWordRead(boolean userWordRead) {
        this.userWordRead = userWordRead;
    }

    public boolean isShowHeader() {
        return showHeader;
    }

    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
    }

    public boolean isHeadChecked() {
        return headChecked;
    }

    public void setHeadChecked(boolean headChecked) {
        this.headChecked = headChecked;
    }

    public String getCpCode() {
        return cpCode;
    }

    public void setCpCode(String cpCode) {
        this.cpCode = cpCode;
    }

    public boolean isOrangeLabel() {
        return orangeLabel;
    }

    public void setOrangeLabel(boolean orangeLabel) {
        this.orangeLabel = orangeLabel;
    }

    public boolean isOrderRead() {
        return orderRead;
    }

    public void setOrderRead(boolean orderRead) {
        this.orderRead = orderRead;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(longitude);
        dest.writeString(latitude);
        dest.writeParcelable(receiverLabelList, flags);
        dest.writeString(orderId);
        dest.writeString(mailNo);
        dest.writeString(receiverName);
        dest.writeString(receiverAddress);
        dest.writeString(receiverPhone);
        dest.writeInt(distance);
        dest.writeInt(notificationCount);
        dest.writeByte((byte) (canSendMessage ? 1 : 0));
        dest.writeString(prompt);
        dest.writeInt(status);
        dest.writeString(orderLabel);
        dest.writeString(expireLabel);
        dest.writeInt(lastSmsStatus);
        dest.writeLong(failedSmsId);
        dest.writeLong(gmtModifiedTime);
        dest.writeString(otherArrs);
        dest.writeString(poiId);
        dest.writeString(poiLabel);
        dest.writeString(userWord);
        dest.writeByte((byte) (userWordRead ? 1 : 0));
        dest.writeByte((byte) (checked ? 1 : 0));
        dest.writeByte((byte) (showHeader ? 1 : 0));
        dest.writeByte((byte) (headChecked ? 1 : 0));
        dest.writeString(groupId);
        dest.writeString(groupName);
        dest.writeString(cpCode);
        dest.writeByte((byte) (orangeLabel ? 1 : 0));
        dest.writeByte((byte) (orderRead ? 1 : 0));
        dest.writeLong(delivererId);
        dest.writeLong(gmtCreate);
        dest.writeInt(messageType);

        dest.writeString(orderCode);
        dest.writeString(receiverMobilePhone);
        dest.writeString(usrWordId);
        dest.writeParcelable(serviceDetail, flags);
    }

    /**
     * Parcelable holder for the receiver's label strings, with the JSON key "string" mapped onto
     * labels. The list is written with writeStringList and rebuilt with createStringArrayList,
     * which yields an ArrayList, or null when null was written.
     */
    public static class ReceiverLabelListBean implements Parcelable {
        @JSONField(name = "string")
        public List<String> labels;

        public ReceiverLabelListBean() {
        }

        protected ReceiverLabelListBean(Parcel in) {
            labels = in.createStringArrayList();
        }

        public static final Creator<ReceiverLabelListBean> CREATOR = new Creator<ReceiverLabelListBean>() {
            @Override
            public ReceiverLabelListBean createFromParcel(Parcel in) {
                return new ReceiverLabelListBean(in);
            }

            @Override
            public ReceiverLabelListBean[] newArray(int size) {
                return new ReceiverLabelListBean[size];
            }
        };

        public List<String> getLabels() {
            return labels;
        }

        public void setLabels(List<String> labels) {
            this.labels = labels;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeStringList(labels);
        }
    }

    /**
     * Builds a sample order without a server. Random is seeded with the current time in
     * milliseconds, so two calls in the same millisecond produce identical values. orderId and
     * mailNo are decimal strings of random longs and may begin with a minus sign.
     * notificationCount falls in 0 to 9 and distance is fixed at 100. receiverPhone is always
     * non-empty, so canSendSMS follows the random canSendMessage flag. Coordinates, labels and
     * most other fields stay null or zero.
     */
    public static DeliveryOrder mock() {
        DeliveryOrder order = new DeliveryOrder();
        Random random = new Random(System.currentTimeMillis());
        order.orderId = Long.toString(random.nextLong());
        order.mailNo = Long.toString(random.nextLong());
        order.receiverName = "王大锤";
        order.receiverAddress = "示例区示例大道示例路1号示例园区";
        order.distance = 100;
        order.notificationCount = random.nextInt(10);
        order.receiverPhone = Long.toString(random.nextInt());
        order.canSendMessage = random.nextBoolean();
        order.userWord = "请放入自提柜";
        return order;
    }

    //发送短信状态,status 0 -发送中 1 -发送成功 2-未发短信 3-发送失败
    public static final int SMS_STATUS_SENDING = 0;
    public static final int SMS_STATUS_SEND_SUCCESS = 1;
    public static final int SMS_STATUS_NOT_SEND = 2;
    public static final int SMS_STATUS_SEND_FAIL = 3;

    //签收状态
    public static final int STATUS_UN_FINISH = 0;//未签收
    public static final int STATUS_FINISH = 1;//已签收
    public static final int STATUS_ASYNC_FINISH = 2;//异步完成
    public static final int STATUS_STATION_FINISH = 3;//末端回填签收

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * Checks receiverPhone only, not receiverMobilePhone. TextUtils.isEmpty treats both null and
     * "" as empty, so either gives false.
     */
    public boolean hasPhoneNumber() {
        return !TextUtils.isEmpty(receiverPhone);
    }

    /**
     * Selection depends only on having a receiverPhone, so an order whose canSendMessage is false
     * can still be selected.
     */
    public boolean canBeSelected() {
        return hasPhoneNumber();
    }

    /**
     * 是否可以发送短信
     */
    public boolean canSendSMS() {
        // Both conditions are needed: a non-empty phone with canSendMessage false gives false, and
        // canSendMessage true with a null phone also gives false.
        return !TextUtils.isEmpty(receiverPhone) && canSendMessage;
    }

    public ServiceDetail getServiceDetail() {
        return serviceDetail;
    }

    public void setServiceDetail(ServiceDetail serviceDetail) {
        this.serviceDetail = serviceDetail;
    }
}

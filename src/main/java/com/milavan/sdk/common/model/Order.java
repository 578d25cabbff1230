/*
 * Holds one delivery order as parsed by fastjson, whose JSONField names map the server's
 * snake_case keys onto these fields, and lets it travel between Android components as a Parcelable
 * that extends Booking. The Parcel constructor and writeToParcel must move the fields in the same
 * order, after Booking's own part, with nullable dates sent as -1 and booleans as single bytes. A
 * few getters replace null text with a default. The derived methods isTakePackageOnTime,
 * getTakePackageDurationDesc and getRealIncome combine the stored times, the prices and the
 * inherited carryout window into display values. Identity for equals and hashCode rests on orderId
 * alone.
 */
package com.milavan.sdk.common.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Date;

/**
 * The ORDERTYPE_ constants pair with orderType and the _SEND_TYPE_CODE constants with
 * sendTypeCode, both ints. The VALIDATE_STATUS_ strings pair with the String validateStatusCode.
 */
public class Order extends Booking implements Parcelable {

    /**
     * order type(抢单订单)
     */
    public static final int ORDERTYPE_GRASP = 10;

    /**
     * order type(点对点订单)
     */
    public static final int ORDERTYPE_COMPANY = 11;

    /**
     * 验证通过
     */
    public static final String VALIDATE_STATUS_SUCCESS = "2";

    /**
     * 验证中
     */
    public static final String VALIDATE_STATUS_DOING = "1";

    /**
     * 验证未通过
     */
    public static final String VALIDATE_STATUS_FAILED = "0";


    /**
     * 验证完成（错误码用）
     */
    public static final int VALIDATE_STATUS_FINISH = 99;

    /**
     * 普通发货
     */
    public static final int COMMON_SEND_TYPE_CODE = 0;

    /**
     * 菜鸟驿站
     */
    public static final int CABINET_SEND_TYPE_CODE = 1;

    /**
     * 订单ID
     */
    @JSONField(name = "order_id")
    private String orderId;

    /**
     * 订单类型 抢单、点对点
     */
    @JSONField(name = "order_type")
    private int orderType;

    /**
     * 接单类型 预约单、即时单
     */
    @JSONField(name = "time_type")
    private int serviceType;

    /**
     * 寄件人信息
     */
    @JSONField(name = "sender")
    private Custom sender;

    /**
     * 收件人信息
     */
    @JSONField(name = "receiver")
    private Custom receiver;


    /**
     * 寄件人地址
     */
    @JSONField(name = "source_address")
    private String sourceAddress;

    /**
     *收件人地址
     */
    @JSONField(name = "receiver_address")
    private String receiverAddress;

    /**
     *包裹详情
     */
    @JSONField(name = "package_detail")
    private String packageDetail;

    /**
     * 包裹类型
     */
    @JSONField(name = "package_type")
    private String packageType;

    /**
     * 包裹照片链接
     */
    @JSONField(name = "package_image_url")
    private String packageImageUrl;

    /**
     * 包裹运单号
     */
    @JSONField(name = "package_mail_no")
    private String packageMailNo;

    /**
     * 包裹物流公司名称
     */
    @JSONField(name = "package_cp_name")
    private String packageCpName;

    /**
     * 基本价格
     */
    @JSONField(name = "price")
    private double price;

    /**
     * 激励
     */
    @JSONField(name = "added_price")
    private double addedPrice;

    /**
     * 实际价格
     */
    @JSONField(name = "real_price")
    private double realPrice;

    /**
     * 奖励
     */
    @JSONField(name = "reward")
    private double reward;

    /**
     * 奖励描述
     */
    @JSONField(name = "reward_desc")
    private String rewardDesc;

    /**
     * 惩罚
     */
    @JSONField(name = "punishment")
    private double punishment;

    /**
     * 订单状态
     */
    @JSONField(name = "order_status")
    private long orderStatus;

    /**
     * 用户ID
     */
    @JSONField(name = "user_id")
    private String userId;

    /**
     * 是否完成
     */
    @JSONField(name = "has_finished")
    private boolean hasFinished;

    /**
     * 是否有奖励
     */
    @JSONField(name = "have_reward")
    private Boolean haveReword;

    /**
     * 是否显示奖励
     */
    @JSONField(name = "show_reward")
    private Boolean showReward;

    /**
     * 寄件人ID
     */
    @JSONField(name = "sender_id")
    private String senderId;
    /**
     * 申请时间
     */
    @JSONField(name = "apply_order_time")
    private Date applyOrderTime;

    /**
     * 下单时间
     */
    @JSONField(name = "create_time")
    private Date createTime;

    /**
     * 上门时间
     */
    @JSONField(name = "take_package_time")
    private Date takePackageTime;

    /**
     * 递交运单号时间
     */
    @JSONField(name = "submit_mailno_time")
    private Date submitMailnoTime;

    /**
     * 包裹状态描述
     */
    @JSONField(name = "order_status_desc")
    private String orderStatusDesc;

    /**
     * 付款状态
     */
    @JSONField(name = "pay_state")
    private int payState;

    /**
     * 寄件地址的poi信息
     */
    @JSONField(name = "poi")
    private String poi;

    /**
     * predictGotDate carries no JSONField annotation here; it is moved only by the parcel methods
     * and printed by toString, and its getter is also marked deprecated.
     */
    @Deprecated
    private long predictGotDate;

    /**
     * 反欺诈验证识别码
     */
    @JSONField(name = "validate_status_code")
    private String validateStatusCode;

    /**
     * 反欺诈识别描述
     */
    @JSONField(name = "validate_status_desc")
    private String validateStatusDesc;

    /**
     * 首重价格
     */
    @JSONField(name = "start_price")
    private float firstWeightPrice;

    /**
     * 首重重量
     */
    @JSONField(name = "start_weight")
    private float firstWeight;

    /**
     * 续重价格
     */
    @JSONField(name = "continued_heavy_price")
    private float addedWeightPrice;

    /**
     * 续重重量
     */
    @JSONField(name = "continued_heavy")
    private float addedWeight;

    /**
     * 订单来源标识
     */
    @JSONField(name = "source_tag")
    private String sourceTag;

    /**
     * 订单来源名称
     */
    @JSONField(name = "order_source_name")
    private String orderSourceName;

    /**
     * 是否可以取消
     */
    @JSONField(name = "courier_can_cancel")
    private boolean courierCanCancel;
    /**
     * 拒收原因
     */
    @JSONField(name = "reject_reason")
    private String rejectReason;
    /**
     * 拒收图片凭证链接
     */
    @JSONField(name = "reject_img_url")
    private String rejectImgUrl;
    /**
     * 开锁码
     */
    @JSONField(name = "box_open_code")
    private String boxOpenCode;

    /**
     * 发件方式 0 普通发货方式, 1 菜鸟驿站方式
     */
    @JSONField(name = "send_type_code")
    private int sendTypeCode;

    /**
     * 发件方式文本描述
     */
    @JSONField(name = "send_type_desc")
    private String sendTypeDesc;

    /**
     * 拒收上报时间
     */
    @JSONField(name = "reject_package_time")
    private Date rejectPackageTime;

    /**
     * 放入包裹柜的最后期限
     */
    @JSONField(name = "put_in_box_deadline")
    public long putInBoxDeadline;

    /**
     * Leaves every field at its Java default, so orderStatus is 0, all dates are null and the
     * Boolean flags are null until setters or deserialization fill them.
     */
    public Order() {
    }

    /**
     * Rebuilds an order from a Parcel written by writeToParcel. A Parcel holds no field names, so
     * each read must match the write at the same position and type. A new field has to be added to
     * both methods at the same place, or every later field reads shifted data.
     */
    protected Order(Parcel in) {
        // Booking's fields occupy the front of the parcel, mirroring super.writeToParcel, so this
        // call must come before any Order read.
        super(in);
        this.orderId = in.readString();
        this.orderType = in.readInt();
        this.serviceType = in.readInt();
        // Passes Custom's class loader so the nested Parcelable can be instantiated; a sender
        // written as null by writeParcelable reads back as null.
        this.sender = in.readParcelable(Custom.class.getClassLoader());
        this.receiver = in.readParcelable(Custom.class.getClassLoader());
        this.sourceAddress = in.readString();
        this.receiverAddress = in.readString();
        this.packageDetail = in.readString();
        this.packageType = in.readString();
        this.packageImageUrl = in.readString();
        this.packageMailNo = in.readString();
        this.packageCpName = in.readString();
        this.price = in.readDouble();
        this.addedPrice = in.readDouble();
        this.realPrice = in.readDouble();
        this.reward = in.readDouble();
        this.rewardDesc = in.readString();
        this.punishment = in.readDouble();
        this.orderStatus = in.readLong();
        this.userId = in.readString();
        // Booleans travel as one byte, 1 for true and 0 for false.
        this.hasFinished = in.readByte() == 1;
        // haveReword and showReward are Boolean objects, but writeToParcel writes 0 for null, so a
        // null value comes back as false rather than null.
        this.haveReword = in.readByte() == 1;
        this.showReward = in.readByte() == 1;
        this.senderId = in.readString();
        // Dates travel as epoch milliseconds. A written -1 restores null, and any other value
        // becomes new Date(value).
        long applyOrderTimeMillis = in.readLong();
        this.applyOrderTime = applyOrderTimeMillis == -1 ? null : new Date(applyOrderTimeMillis);

        long createTimeMillis = in.readLong();
        this.createTime = createTimeMillis == -1 ? null : new Date(createTimeMillis);

        long takePackageTimeTimeMillis = in.readLong();
        this.takePackageTime = takePackageTimeTimeMillis == -1 ? null : new Date(takePackageTimeTimeMillis);

        long submitMailnoTimeMillis = in.readLong();
        this.submitMailnoTime = submitMailnoTimeMillis == -1 ? null : new Date(submitMailnoTimeMillis);
        this.orderStatusDesc = in.readString();
        this.payState = in.readInt();
        this.poi = in.readString();
        // predictGotDate and putInBoxDeadline are raw longs with no null sentinel, so a 0 is read
        // back as 0.
        this.predictGotDate = in.readLong();
        this.validateStatusCode = in.readString();
        this.validateStatusDesc = in.readString();
        this.firstWeightPrice = in.readFloat();
        this.firstWeight = in.readFloat();
        this.addedWeightPrice = in.readFloat();
        this.addedWeight = in.readFloat();
        this.sourceTag = in.readString();
        this.orderSourceName = in.readString();
        this.courierCanCancel = in.readByte() == 1;
        this.rejectReason = in.readString();
        this.rejectImgUrl = in.readString();
        this.boxOpenCode = in.readString();
        this.sendTypeCode = in.readInt();
        this.sendTypeDesc = in.readString();
        long rejectPackageTimeMillis = in.readLong();
        // Uses the same -1 sentinel as the other dates, with the comparison written the other way
        // round.
        this.rejectPackageTime = rejectPackageTimeMillis != -1 ? new Date(rejectPackageTimeMillis) : null;
        this.putInBoxDeadline = in.readLong();
    }

    public String getValidateStatusCode() {
        return validateStatusCode;
    }

    public void setValidateStatusCode(String validateStatusCode) {
        this.validateStatusCode = validateStatusCode;
    }

    public String getValidateStatusDesc() {
        return validateStatusDesc;
    }

    public void setValidateStatusDesc(String validateStatusDesc) {
        this.validateStatusDesc = validateStatusDesc;
    }


    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public int getServiceType() {
        return serviceType;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getApplyOrderTime() {
        return applyOrderTime;
    }

    public void setApplyOrderTime(Date applyOrderTime) {
        this.applyOrderTime = applyOrderTime;
    }

    public Date getTakePackageTime() {
        return takePackageTime;
    }

    public void setTakePackageTime(Date takePackageTime) {
        this.takePackageTime = takePackageTime;
    }

    public Date getSubmitMailnoTime() {
        return submitMailnoTime;
    }

    public void setSubmitMailnoTime(Date submitMailnoTime) {
        this.submitMailnoTime = submitMailnoTime;
    }

    public Custom getSender() {
        return sender;
    }

    public void setSender(Custom sender) {
        this.sender = sender;
    }

    public Custom getReceiver() {
        return receiver;
    }

    public void setReceiver(Custom receiver) {
        this.receiver = receiver;
    }

    public String getSourceAddress() {
        return sourceAddress;
    }

    public void setSourceAddress(String sourceAddress) {
        this.sourceAddress = sourceAddress;
    }

    public String getReceiverAddress() {
        return receiverAddress;
    }

    public void setReceiverAddress(String receiverAddress) {
        this.receiverAddress = receiverAddress;
    }

    public Boolean getShowReward() {
        return showReward;
    }

    public void setShowReward(Boolean showReward) {
        this.showReward = showReward;
    }

    public String getPackageDetail() {
        return packageDetail;
    }

    public void setPackageDetail(String packageDetail) {
        this.packageDetail = packageDetail;
    }

    public String getPackageType() {
        // Returns an empty string instead of null so callers can use the result without a null
        // check; the setter still stores null as given.
        return packageType == null ? "" : packageType;
    }

    public void setPackageType(String packageType) {
        this.packageType = packageType;
    }

    public String getPackageImageUrl() {
        return packageImageUrl;
    }

    public void setPackageImageUrl(String packageImageUrl) {
        this.packageImageUrl = packageImageUrl;
    }

    public String getPackageMailNo() {
        // Same null-to-empty rule as getPackageType.
        return packageMailNo == null ? "" : packageMailNo;
    }

    public void setPackageMailNo(String packageMailNo) {
        this.packageMailNo = packageMailNo;
    }

    public String getPackageCpName() {

        // TextUtils.isEmpty covers both null and the empty string, so either one yields the fixed
        // fallback label instead of the stored name.
        return TextUtils.isEmpty(packageCpName) ? "未知物流" : packageCpName;
    }

    public void setPackageCpName(String packageCpName) {
        this.packageCpName = packageCpName;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getAddedPrice() {
        return addedPrice;
    }

    public void setAddedPrice(double addedPrice) {
        this.addedPrice = addedPrice;
    }

    public double getRealPrice() {
        return realPrice;
    }

    public void setRealPrice(double realPrice) {
        this.realPrice = realPrice;
    }

    public double getReward() {
        return reward;
    }

    public void setReward(double reward) {
        this.reward = reward;
    }

    public String getRewardDesc() {
        // Same null-to-empty rule as getPackageType.
        return rewardDesc == null ? "" : rewardDesc;
    }

    public void setRewardDesc(String rewardDesc) {
        this.rewardDesc = rewardDesc;
    }

    public double getPunishment() {
        return punishment;
    }

    public void setPunishment(double punishment) {
        this.punishment = punishment;
    }

    public long getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(long orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Two orders are equal when their orderId strings are equal (two missing ids count as equal).
     * Every other field is ignored; hashCode follows the orderId alone.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof Order && TextUtils.equals(orderId, ((Order) obj).orderId);
    }

    @Override
    public int hashCode() {
        return orderId == null ? 0 : orderId.hashCode();
    }

    public boolean getHasFinished() {
        return hasFinished;
    }

    public void setHasFinished(boolean hasFinished) {
        this.hasFinished = hasFinished;
    }

    public Boolean getHaveReword() {
        return haveReword;
    }

    public void setHaveReword(Boolean haveReword) {
        this.haveReword = haveReword;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public int getPayState() {
        return payState;
    }

    public void setPayState(int payState) {
        this.payState = payState;
    }

    @Deprecated
    public long getPredictGotDate() {
        return predictGotDate;
    }

    public void setPredictGotDate(long predictGotDate) {
        this.predictGotDate = predictGotDate;
    }

    /**
     * Returns 0 because writeToParcel puts no file descriptors into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android's Parcelable machinery looks up this static CREATOR field to rebuild Order
     * instances; it delegates to the protected Parcel constructor.
     */
    public static final Creator<Order> CREATOR = new Creator<Order>() {
        @Override
        public Order createFromParcel(Parcel in) {
            return new Order(in);
        }

        @Override
        public Order[] newArray(int size) {
            return new Order[size];
        }
    };

    public String getOrderStatusDesc() {
        return orderStatusDesc;
    }

    public void setOrderStatusDesc(String orderStatusDesc) {
        this.orderStatusDesc = orderStatusDesc;
    }

    /**
     * Decides whether pickup met the time window. For a reservation booking (the inherited
     * isReservationBookingType), it compares the current time, not takePackageTime, with the
     * absolute carryoutEndTime. Otherwise the allowed delay is the length of the inherited window,
     * carryoutEndTime minus carryoutStartTime, counted from applyOrderTime. For example, with
     * apply time A and a 1,800,000 ms window, a pickup at A + 1,500,000 gives true and one at A +
     * 1,900,000 gives false.
     */
    public boolean isTakePackageOnTime() {
        boolean isOntime;
        if (isReservationBookingType()) {
            isOntime = System.currentTimeMillis() <= carryoutEndTime;
        } else {
            // Without an apply time there is no start to measure from, so the non-reservation case
            // reports late.
            if (applyOrderTime == null) {
                return false;
            }
            // Not yet taken: measure against the current time
            Date takePackageTime = this.takePackageTime != null ? this.takePackageTime : new Date(System.currentTimeMillis());
            // The comparison is inclusive, so a pickup exactly at the deadline counts as on time.
            isOntime = takePackageTime.getTime() <= applyOrderTime.getTime() + (carryoutEndTime - carryoutStartTime);
        }
        return isOntime;
    }

    /**
     * Formats the time from applyOrderTime to takePackageTime as hh:mm:ss, or returns an empty
     * string if either is missing. For example, a 3,725,000 ms gap is 3725 s, which gives 5
     * seconds and 62 minutes, then 1 hour and 2 minutes, so "01:02:05".
     */
    public String getTakePackageDurationDesc() {
        if (applyOrderTime == null || takePackageTime == null) {
            return "";
        }
        // Integer division drops the leftover milliseconds.
        long diffSeconds = (takePackageTime.getTime() - applyOrderTime.getTime()) / 1000;
        long seconds = diffSeconds % 60;
        long minutes = diffSeconds / 60;
        // Hours are not wrapped at 24, so a 26-hour gap prints as "26:00:00". Since %02d only
        // pads, 100 hours print as three digits.
        long hours = minutes / 60;
        minutes = minutes % 60;
        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }


    /**
     * Adds the incentive addedPrice to realPrice; for example, realPrice 12.5 and addedPrice 3.0
     * give 15.5. price, reward and punishment are not part of the sum.
     */
    public double getRealIncome() {
        double addedIncome = 0;
        try {
            addedIncome = Double.valueOf(addedPrice);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return addedIncome + realPrice;
    }

    public String getPoi() {
        return poi;
    }

    public void setPoi(String poi) {
        this.poi = poi;
    }

    public float getFirstWeightPrice() {
        return firstWeightPrice;
    }

    public void setFirstWeightPrice(float firstWeightPrice) {
        this.firstWeightPrice = firstWeightPrice;
    }

    public float getFirstWeight() {
        return firstWeight;
    }

    public void setFirstWeight(float firstWeight) {
        this.firstWeight = firstWeight;
    }

    public float getAddedWeightPrice() {
        return addedWeightPrice;
    }

    public void setAddedWeightPrice(float addedWeightPrice) {
        this.addedWeightPrice = addedWeightPrice;
    }

    public float getAddedWeight() {
        return addedWeight;
    }

    public void setAddedWeight(float addedWeight) {
        this.addedWeight = addedWeight;
    }

    public String getSourceTag() {
        return sourceTag;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    public String getOrderSourceName() {
        return orderSourceName;
    }

    public void setOrderSourceName(String orderSourceName) {
        this.orderSourceName = orderSourceName;
    }

    public boolean isCourierCanCancel() {
        return courierCanCancel;
    }

    /**
     * Unlike the other setters, this one returns the order itself so calls can be chained.
     */
    public Order setCourierCanCancel(boolean courierCanCancel) {
        this.courierCanCancel = courierCanCancel;
        return this;
    }

    /**
     * Writes Booking's part first, then every Order field in exactly the order the Parcel
     * constructor reads them, so any change here must be mirrored there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.orderId);
        dest.writeInt(this.orderType);
        dest.writeInt(this.serviceType);
        dest.writeParcelable(this.sender, flags);
        dest.writeParcelable(this.receiver, flags);
        dest.writeString(this.sourceAddress);
        dest.writeString(this.receiverAddress);
        dest.writeString(this.packageDetail);
        dest.writeString(this.packageType);
        dest.writeString(this.packageImageUrl);
        dest.writeString(this.packageMailNo);
        dest.writeString(this.packageCpName);
        dest.writeDouble(this.price);
        dest.writeDouble(this.addedPrice);
        dest.writeDouble(this.realPrice);
        dest.writeDouble(this.reward);
        dest.writeString(this.rewardDesc);
        dest.writeDouble(this.punishment);
        dest.writeLong(this.orderStatus);
        dest.writeString(this.userId);
        dest.writeByte((byte) (hasFinished ? 1 : 0));
        // A null Boolean is written as 0, the same as false.
        dest.writeByte((byte) ((haveReword != null && haveReword) ? 1 : 0));
        dest.writeByte((byte) ((showReward != null && showReward) ? 1 : 0));
        dest.writeString(this.senderId);
        // Missing dates are written as -1, which the reader turns back into null.
        dest.writeLong(applyOrderTime == null ? -1 : applyOrderTime.getTime());
        dest.writeLong(createTime == null ? -1 : createTime.getTime());
        dest.writeLong(takePackageTime == null ? -1 : takePackageTime.getTime());
        dest.writeLong(submitMailnoTime == null ? -1 : submitMailnoTime.getTime());
        dest.writeString(this.orderStatusDesc);
        dest.writeInt(this.payState);
        dest.writeString(this.poi);
        dest.writeLong(this.predictGotDate);
        dest.writeString(this.validateStatusCode);
        dest.writeString(this.validateStatusDesc);
        dest.writeFloat(this.firstWeightPrice);
        dest.writeFloat(this.firstWeight);
        dest.writeFloat(this.addedWeightPrice);
        dest.writeFloat(this.addedWeight);
        dest.writeString(this.sourceTag);
        dest.writeString(this.orderSourceName);
        dest.writeByte((byte) (this.courierCanCancel ? 1 : 0));
        dest.writeString(this.rejectReason);
        dest.writeString(this.rejectImgUrl);
        dest.writeString(this.boxOpenCode);
        dest.writeInt(this.sendTypeCode);
        dest.writeString(this.sendTypeDesc);
        dest.writeLong(rejectPackageTime != null ? rejectPackageTime.getTime() : -1);
        dest.writeLong(this.putInBoxDeadline);
    }

    /**
     * Prints most fields for logging; the reject, box-code, send-type and deadline fields are not
     * included.
     */
    @Override
    public String toString() {
        return "Order{" +
                "orderId='" + orderId + '\'' +
                ", orderType=" + orderType +
                ", serviceType=" + serviceType +
                ", createTime=" + createTime +
                ", applyOrderTime=" + applyOrderTime +
                ", takePackageTime=" + takePackageTime +
                ", submitMailnoTime=" + submitMailnoTime +
                ", sender=" + sender +
                ", receiver=" + receiver +
                ", sourceAddress='" + sourceAddress + '\'' +
                ", receiverAddress='" + receiverAddress + '\'' +
                ", packageDetail='" + packageDetail + '\'' +
                ", packageType='" + packageType + '\'' +
                ", packageImageUrl='" + packageImageUrl + '\'' +
                ", packageMailNo='" + packageMailNo + '\'' +
                ", packageCpName='" + packageCpName + '\'' +
                ", price=" + price +
                ", addedPrice=" + addedPrice +
                ", realPrice=" + realPrice +
                ", reward=" + reward +
                ", rewardDesc='" + rewardDesc + '\'' +
                ", punishment=" + punishment +
                ", orderStatus=" + orderStatus +
                ", userId='" + userId + '\'' +
                ", hasFinished=" + hasFinished +
                ", senderId='" + senderId + '\'' +
                ", orderStatusDesc='" + orderStatusDesc + '\'' +
                ", payState=" + payState +
                ", poi='" + poi + '\'' +
                ", validateStatusCode='" + validateStatusCode + '\'' +
                ", validateStatusDesc='" + validateStatusDesc + '\'' +
                ", haveReword=" + haveReword +
                ", showReward=" + showReward +
                ", sourceTag='" + sourceTag + '\'' +
                ", orderSourceName='" + orderSourceName + '\'' +
                ", firstWeightPrice=" + firstWeightPrice +
                ", firstWeight=" + firstWeight +
                ", addedWeightPrice=" + addedWeightPrice +
                ", addedWeight=" + addedWeight +
                ", predictGotDate=" + predictGotDate +
                ", courierCanCancel=" + courierCanCancel +
                '}';
    }

    public String getRejectReason() {
        return rejectReason;
    }

    public void setRejectReason(String rejectReason) {
        this.rejectReason = rejectReason;
    }

    public String getRejectImgUrl() {
        return rejectImgUrl;
    }

    public void setRejectImgUrl(String rejectImgUrl) {
        this.rejectImgUrl = rejectImgUrl;
    }

    public String getBoxOpenCode() {
        return boxOpenCode;
    }

    public void setBoxOpenCode(String boxOpenCode) {
        this.boxOpenCode = boxOpenCode;
    }

    public int getSendTypeCode() {
        return sendTypeCode;
    }

    public void setSendTypeCode(int sendTypeCode) {
        this.sendTypeCode = sendTypeCode;
    }

    public String getSendTypeDesc() {
        return sendTypeDesc;
    }

    public void setSendTypeDesc(String sendTypeDesc) {
        this.sendTypeDesc = sendTypeDesc;
    }

    public Date getRejectPackageTime() {
        return rejectPackageTime;
    }

    public void setRejectPackageTime(Date rejectPackageTime) {
        this.rejectPackageTime = rejectPackageTime;
    }

    public long getPutInBoxDeadline() {
        return putInBoxDeadline;
    }

    public void setPutInBoxDeadline(long putInBoxDeadline) {
        this.putInBoxDeadline = putInBoxDeadline;
    }

    /**
     * True only when orderStatus is exactly 40; any other status, including the default 0, gives
     * false.
     */
    public boolean isAlreadySubmitMailNoStatus() {
        return orderStatus == 40L;
    }

}

/*
 * Models a settlement message: a message type plus a nested task_info object. fastjson fills that
 * object with the task and order ids, prices, payment state, sender name and task status. Both
 * classes are plain beans whose toString methods print every field.
 */
package com.milavan.sdk.common.model.taking;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 已经结算的订单对象对象
 * <pre>
 *     “task_id”：6666666，//任务id
 * “order_id”：7777777，//订单id
 * “real_price”：”7.00”,//实际价格
 * “added_price”，”2.00”,//附加价格
 * “pay_state”：1，//支付状态
 * “sender_user_name”//用户名称
 * </pre>
 */
public class PaiedTask {
    @JSONField(name = "message_type")
    private int messageType;
    /**
     * Stays null when the JSON has no task_info object, so callers must check it before reading
     * from it.
     */
    @JSONField(name = "task_info")
    private TaskInfoBean taskInfo;

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public TaskInfoBean getTaskInfo() {
        return taskInfo;
    }

    public void setTaskInfo(TaskInfoBean taskInfo) {
        this.taskInfo = taskInfo;
    }

    @Override
    public String toString() {
        return "PaiedTask{" +
                "messageType=" + messageType +
                ", taskInfo=" + taskInfo +
                '}';
    }

    public static class TaskInfoBean {
        @JSONField(name = "task_id")
        private long taskId;
        @JSONField(name = "order_id")
        private long orderId;
        /**
         * Prices stay as the strings received, such as "7.00", so any arithmetic on them needs
         * parsing first.
         */
        @JSONField(name = "real_price")
        private String realPrice;
        @JSONField(name = "added_price")
        private String addedPrice;
        @JSONField(name = "pay_state")
        private int payState;
        @JSONField(name = "sender_user_name")
        private String senderUserName;

        /**
         * Bound to the task_status key even though the field is named orderStatus. The value
         * -10000 remains when the key is missing, which keeps an absent status apart from a real
         * one such as 0.
         */
        @JSONField(name = "task_status")
        private int orderStatus = -10000;

        public long getTaskId() {
            return taskId;
        }

        public void setTaskId(long taskId) {
            this.taskId = taskId;
        }

        public long getOrderId() {
            return orderId;
        }

        public void setOrderId(long orderId) {
            this.orderId = orderId;
        }

        public String getRealPrice() {
            return realPrice;
        }

        public void setRealPrice(String realPrice) {
            this.realPrice = realPrice;
        }

        public String getAddedPrice() {
            return addedPrice;
        }

        public void setAddedPrice(String addedPrice) {
            this.addedPrice = addedPrice;
        }

        public int getPayState() {
            return payState;
        }

        public void setPayState(int payState) {
            this.payState = payState;
        }

        public String getSenderUserName() {
            return senderUserName;
        }

        public void setSenderUserName(String senderUserName) {
            this.senderUserName = senderUserName;
        }

        public int getOrderStatus() {
            return orderStatus;
        }

        /**
         * Returns this so calls can be chained; new
         * TaskInfoBean().setOrderStatus(2).getOrderStatus() yields 2.
         */
        public TaskInfoBean setOrderStatus(int orderStatus) {
            this.orderStatus = orderStatus;
            return this;
        }

        @Override
        public String toString() {
            return "TaskInfoBean{" +
                    "taskId=" + taskId +
                    ", orderId=" + orderId +
                    ", realPrice='" + realPrice + '\'' +
                    ", addedPrice='" + addedPrice + '\'' +
                    ", payState=" + payState +
                    ", orderStatus=" + orderStatus +
                    ", senderUserName='" + senderUserName + '\'' +
                    '}';
        }
    }
}

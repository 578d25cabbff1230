package com.milavan.sdk.common.model.taking;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 取消的订单对象
 * { “task_group_id “: “super_1_5”, //派单组id
 * “task_id”: “5”, //任务id
 * “order_id”: “66”, //订单id
 * “cancel_type”: “2”, //是否自己
 * “cancel_user_name”: //取消者名称 }
 */
public class CanceledTask {
    /**
     * cancelType value meaning the current courier cancelled the order; isMine compares against
     * it.
     */
    public static final int CANCEL_PLAY = 1;

    @JSONField(name = "message_type")
    private int messageType;
    @JSONField(name = "task_group_id")
    private String taskGroupId;
    @JSONField(name = "task_id")
    private long taskId;
    /**
     * taskId and orderId are numeric here, while OrderTask reads order_id as a String.
     */
    @JSONField(name = "order_id")
    private long orderId;
    @JSONField(name = "cancel_type")
    private int cancelType;
    @JSONField(name = "cancel_user_name")
    private String cancelUserName;

    /**
     * 自己是否取消
     *
     * @return true 自己取消
     */
    public boolean isMine() {
        // Any other cancelType, including 0 when cancel_type is missing from the JSON, counts as
        // cancelled by someone else.
        return cancelType == CANCEL_PLAY;
    }


    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    /**
     * Gets task group id.
     *
     * @return the task group id
     */
    public String getTaskGroupId() {
        return taskGroupId;
    }

    /**
     * Sets task group id.
     *
     * @param taskGroupId the task group id
     */
    public void setTaskGroupId(String taskGroupId) {
        this.taskGroupId = taskGroupId;
    }


    /**
     * Gets task id.
     *
     * @return the task id
     */
    public long getTaskId() {
        return taskId;
    }

    /**
     * Sets task id.
     *
     * @param taskId the task id
     */
    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    /**
     * Gets order id.
     *
     * @return the order id
     */
    public long getOrderId() {
        return orderId;
    }

    /**
     * Sets order id.
     *
     * @param orderId the order id
     */
    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    /**
     * Gets cancel user name.
     *
     * @return the cancel user name
     */
    public String getCancelUserName() {
        return cancelUserName;
    }

    /**
     * Sets cancel user name.
     *
     * @param cancelUserName the cancel user name
     */
    public void setCancelUserName(String cancelUserName) {
        this.cancelUserName = cancelUserName;
    }

    public int getCancelType() {
        return cancelType;
    }

    /**
     * Returns this so the call can be chained.
     */
    public CanceledTask setCancelType(int cancelType) {
        this.cancelType = cancelType;
        return this;
    }

    @Override
    public String toString() {
        return "CanceledTask{" +
                "messageType=" + messageType +
                ", taskGroupId='" + taskGroupId + '\'' +
                ", taskId=" + taskId +
                ", orderId=" + orderId +
                ", cancelType=" + cancelType +
                ", cancelUserName='" + cancelUserName + '\'' +
                '}';
    }
}

/*
 * Request parameters for cancelling an order: the sender, order and courier ids plus a reason.
 * methodName returns CNApis.REQUEST_CANCEL_ORDER as the API method, and the class extends
 * ApiBaseParam typed with Integer.
 */
package com.milavan.sdk.taking.api;

import com.milavan.sdk.common.constants.CNApis;
import com.milavan.sdk.user.api.ApiBaseParam;

public class CancelOrderParam extends ApiBaseParam<Integer> {

    private String sender_id;
    private String order_id;
    private String courier_id;
    private String cancel_reason;

    /**
     * Stores the four values as given; none is checked for null or empty here.
     */
    public CancelOrderParam(String sender_id, String order_id, String courier_id, String cancel_reason) {
        this.sender_id = sender_id;
        this.order_id = order_id;
        this.courier_id = courier_id;
        this.cancel_reason = cancel_reason;
    }

    public String getSender_id() {
        return sender_id;
    }

    public void setSender_id(String sender_id) {
        this.sender_id = sender_id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getCourier_id() {
        return courier_id;
    }

    public void setCourier_id(String courier_id) {
        this.courier_id = courier_id;
    }

    public String getCancel_reason() {
        return cancel_reason;
    }

    public void setCancel_reason(String cancel_reason) {
        this.cancel_reason = cancel_reason;
    }

    @Override
    public String methodName() {
        return CNApis.REQUEST_CANCEL_ORDER;
    }

    @Override
    public boolean printDetail() {
        return true;
    }

    @Override
    public String toString() {
        // Prints every field, including cancel_reason, and shows a null field as null.
        return "CancelOrderParam{" +
                "sender_id='" + sender_id + '\'' +
                ", order_id='" + order_id + '\'' +
                ", courier_id='" + courier_id + '\'' +
                ", cancel_reason='" + cancel_reason + '\'' +
                '}';
    }
}

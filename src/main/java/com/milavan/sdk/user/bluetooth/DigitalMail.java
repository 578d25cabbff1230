/*
 * Holds one waybill parsed from JSON, with keys mapped through the @JSONField names, including a
 * sender and a receiver Customer, and turns it into a PrintModel for Bluetooth printing.
 * toPrintModel builds each party's full address by joining area name and detail, and also passes
 * the receiver's area name on its own.
 */
package com.milavan.sdk.user.bluetooth;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.wireless.bluetooth.PrintModel;

public class DigitalMail {

    /**
     * One party on the waybill. It has no toString of its own, so the outer toString prints each
     * Customer in Object's default form.
     */
    public static class Customer {
        @JSONField(name = "name")
        public String name;
        @JSONField(name = "phone")
        public String phone;
        @JSONField(name = "area_name")
        public String areaName;
        @JSONField(name = "address_detail")
        public String addressDetail;
    }

    @JSONField(name = "shipping_user")
    public Customer sender;
    @JSONField(name = "consignee_user")
    public Customer receiver;
    @JSONField(name = "cp_code")
    public String cpCode;
    @JSONField(name = "guoguo_app_download_url")
    public String guoguoAppDownloadUrl;
    @JSONField(name = "waybill_code")
    public String waybillCode;
    @JSONField(name = "first_code")
    public String firstCode;

    @Override
    public String toString() {
        return "DigitalMail{" +
                "shippingUser=" + sender +
                ", consigneeUser=" + receiver +
                ", cpCode='" + cpCode + '\'' +
                ", guoguoAppDownloadUrl='" + guoguoAppDownloadUrl + '\'' +
                ", waybillCode='" + waybillCode + '\'' +
                ", firstCode='" + firstCode + '\'' +
                '}';
    }

    /**
     * Both sender and receiver must be non-null, or reading their fields throws
     * NullPointerException.
     */
    public PrintModel toPrintModel() {

        String consigneeAddress = this.getAddress(this.receiver);
        String senderAddress = this.getAddress(this.sender);
        return new PrintModel("", this.firstCode,
                this.waybillCode, this.receiver.areaName,
                this.receiver.name, this.receiver.phone,
                consigneeAddress, this.sender.name, this.sender.phone,
                senderAddress, this.guoguoAppDownloadUrl, "扫码有惊喜");
    }

    /**
     * Plain concatenation with no separator, and a null part appears as the text "null": area "A"
     * with a null detail gives "Anull".
     */
    private String getAddress(Customer customer) {
        return customer.areaName + customer.addressDetail;
    }
}

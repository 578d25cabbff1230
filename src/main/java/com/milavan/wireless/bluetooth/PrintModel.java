/*
 * Immutable set of strings for one waybill print: header, sorting code, waybill number, the
 * consignee's area, name, phone and address, the sender's name, phone and address, and the QR
 * code's content with its caption.
 */
package com.milavan.wireless.bluetooth;

/**
 * One waybill as the Bluetooth printer lays it out: header, sorting code, waybill number, the
 * consignee and sender blocks, and the QR code with its caption.
 */
public class PrintModel {
    public final String title;
    public final String firstCode;
    public final String waybillCode;
    public final String consigneeAreaName;
    public final String consigneeName;
    public final String consigneePhone;
    public final String consigneeAddress;
    public final String senderName;
    public final String senderPhone;
    public final String senderAddress;
    public final String qrCodeUrl;
    public final String qrCodeCaption;

    /**
     * All twelve arguments are strings taken by position in field order, so swapping two still
     * compiles; check the order at each call.
     */
    public PrintModel(String title, String firstCode, String waybillCode, String consigneeAreaName,
                      String consigneeName, String consigneePhone, String consigneeAddress,
                      String senderName, String senderPhone, String senderAddress,
                      String qrCodeUrl, String qrCodeCaption) {
        this.title = title;
        this.firstCode = firstCode;
        this.waybillCode = waybillCode;
        this.consigneeAreaName = consigneeAreaName;
        this.consigneeName = consigneeName;
        this.consigneePhone = consigneePhone;
        this.consigneeAddress = consigneeAddress;
        this.senderName = senderName;
        this.senderPhone = senderPhone;
        this.senderAddress = senderAddress;
        this.qrCodeUrl = qrCodeUrl;
        this.qrCodeCaption = qrCodeCaption;
    }
}

/*
 * Passes a print model straight to the printer; the view is stored for subclasses but not used
 * here.
 */
package com.milavan.sdk.user.bluetooth;

import com.milavan.wireless.bluetooth.PrintModel;

import printer.BluetoothPrinter;

/**
 * Sends a laid-out waybill to the Bluetooth printer.
 */
public class BluetoothPrintPresenter {

    protected final DigitalMailContract.View view;

    public BluetoothPrintPresenter(DigitalMailContract.View view) {
        this.view = view;
    }

    public void print(PrintModel model) {
        BluetoothPrinter.print(model);
    }
}

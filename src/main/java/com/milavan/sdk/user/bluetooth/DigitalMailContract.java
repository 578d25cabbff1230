package com.milavan.sdk.user.bluetooth;

/**
 * The waybill ("digital mail") print screen and its presenter.
 */
public interface DigitalMailContract {

    interface View {
        void onRequesting();

        /** errorMsg is null when the print data arrived. */
        void onRequestDone(String errorMsg);
    }

    interface Presenter {
        void requestIfNeedAndPrint(String orderId, String userId);
    }
}

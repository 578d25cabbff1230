/*
 * Covers waybill printing. DigitalMailPresenter fetches an order's print data from the local
 * server and prints it on BluetoothPrinter, whose printed() list records every page. Screen stands
 * in for the view and records each onRequesting and onRequestDone. Each test reads the printed
 * count first as its baseline, because that list keeps pages from earlier tests.
 */
package com.milavan.sdk.user.bluetooth;

import com.milavan.wireless.bluetooth.PrintModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import printer.BluetoothPrinter;

import static com.milavan.sdk.user.ProfileTestSupport.idleUntil;
import static com.milavan.sdk.user.ProfileTestSupport.initAndLogin;
import static com.milavan.sdk.user.ProfileTestSupport.initSdk;
import static org.junit.Assert.assertEquals;

/** Waybill printing: the print data is fetched once per order and printed on the printer. */
@RunWith(RobolectricTestRunner.class)
public class DigitalMailPresenterTest {

    /**
     * requests counts the onRequesting calls; done uses String.valueOf, so a null errorMsg
     * (success) is stored as the text "null".
     */
    static class Screen implements DigitalMailContract.View {
        int requests;
        final List<String> done = new ArrayList<>();

        @Override
        public void onRequesting() {
            requests++;
        }

        @Override
        public void onRequestDone(String errorMsg) {
            done.add(String.valueOf(errorMsg));
        }
    }

    @Test
    public void printDataIsFetchedOnceAndPrinted() {
        initAndLogin();
        final int printed = BluetoothPrinter.printed().size();
        Screen screen = new Screen();
        DigitalMailPresenter presenter = new DigitalMailPresenter(screen);

        presenter.requestIfNeedAndPrint("9001", "2200000001");
        idleUntil(() -> BluetoothPrinter.printed().size() == printed + 1);
        PrintModel page = BluetoothPrinter.printed().get(printed);
        assertEquals("7300000009001", page.waybillCode);
        assertEquals("上海市浦东新区世纪大道1号", page.consigneeAddress);
        assertEquals("王寄件", page.senderName);

        // The second print for the same order is checked with no wait and no second request. A
        // second onRequestDone is also absent, so the data fetched the first time is reused.
        presenter.requestIfNeedAndPrint("9001", "2200000001");
        assertEquals(printed + 2, BluetoothPrinter.printed().size());
        assertEquals(1, screen.requests);
        assertEquals("[null]", screen.done.toString());
    }

    @Test
    public void anOrderWithoutWaybillIsReportedAndNothingPrinted() {
        initAndLogin();
        int printed = BluetoothPrinter.printed().size();
        final Screen screen = new Screen();
        // Order 9002 has no waybill on the server, so the presenter reports a message and prints
        // nothing.
        new DigitalMailPresenter(screen).requestIfNeedAndPrint("9002", "2200000001");
        idleUntil(() -> !screen.done.isEmpty());
        assertEquals("[该订单没有电子面单]", screen.done.toString());
        assertEquals(printed, BluetoothPrinter.printed().size());
    }
}

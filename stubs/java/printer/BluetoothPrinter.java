/*
 * Stand-in for the Bluetooth waybill printer (a device): takes each PrintModel sent to it and
 * keeps it, in order, as the printed page.
 */
package printer;

import com.milavan.wireless.bluetooth.PrintModel;

import java.util.ArrayList;
import java.util.List;

public final class BluetoothPrinter {

    private static final List<PrintModel> printed = new ArrayList<>();

    private BluetoothPrinter() {
    }

    public static synchronized void print(PrintModel model) {
        printed.add(model);
    }

    /** The pages printed so far. */
    public static synchronized List<PrintModel> printed() {
        return new ArrayList<>(printed);
    }
}

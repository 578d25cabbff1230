/*
 * Stand-in for Fabric (io.fabric.sdk.android, not served): with() only keeps the kits it is
 * given, so a kit's getInstance() finds them. Nothing is sent anywhere.
 */
package io.fabric.sdk.android;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Fabric {

    private static final Fabric instance = new Fabric();
    private final List<Kit> kits = new CopyOnWriteArrayList<>();

    public static Fabric with(Context context, Kit... kits) {
        for (Kit kit : kits) {
            instance.kits.add(kit);
        }
        return instance;
    }

    /** The registered kit of the type given, or null. */
    public static <T extends Kit> T getKit(Class<T> type) {
        for (Kit kit : instance.kits) {
            if (type.isInstance(kit)) {
                return type.cast(kit);
            }
        }
        return null;
    }
}

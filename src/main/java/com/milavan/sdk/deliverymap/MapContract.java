package com.milavan.sdk.deliverymap;

import android.util.Pair;

/**
 * What the delivery map tells the parts that show its orders.
 */
public interface MapContract {

    interface OrderChangeListener {
        /** Orders were completed: (group index, order index). */
        void onOrderComplete(Pair<Integer, Integer> position);
    }
}

package com.milavan.sdk.scanmode;

import com.milavan.sdk.module.DeliveryOrder;

/**
 * Told when an order leaves the dispatch list.
 */
public interface OnOrderDeleteListener {
    void onDeleted(DeliveryOrder order);
}

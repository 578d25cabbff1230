package com.milavan.sdk.user;

/**
 * Lets the host app hear the number of delivery orders change.
 */
public interface OrderChangeListener {
    void onDeliveryOrderNumberChange(int orderNumber);
}

package com.milavan.sdk.taking.neworders.type;

import com.milavan.sdk.taking.entity.Task;

/**
 * An order not completed yet, as listed by queryuncompletedorders.
 */
public class UncompletedOrder extends Task {
}

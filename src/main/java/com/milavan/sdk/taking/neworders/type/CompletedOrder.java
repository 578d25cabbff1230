package com.milavan.sdk.taking.neworders.type;

import com.milavan.sdk.taking.entity.Task;

/**
 * A completed order, as listed by querycompletedorders.
 */
public class CompletedOrder extends Task {
}

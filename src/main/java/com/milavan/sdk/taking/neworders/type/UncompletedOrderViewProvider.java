package com.milavan.sdk.taking.neworders.type;

/**
 * The row of an uncompleted order: the tiny row with its status, countdown and reassigning cover.
 */
public class UncompletedOrderViewProvider extends TinyUncompletedOrderViewProvider {
}

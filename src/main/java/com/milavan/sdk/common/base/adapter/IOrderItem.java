package com.milavan.sdk.common.base.adapter;

/**
 * An order of a list the courier can tick.
 */
public interface IOrderItem {
    void setChecked(boolean checked);
}

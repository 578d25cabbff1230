package com.milavan.sdk.common.base.MTSimpleAdapter.provider;

import android.content.Context;

import com.milavan.sdk.common.base.MTSimpleAdapter.viewholder.ViewHolder;

/**
 * Lays out one kind of RecyclerAdapter row: its layout and how an item is bound to it.
 */
public interface ViewProvider<T> {
    int getLayoutId();

    void bindView(Context context, ViewHolder holder, int position, T item);
}

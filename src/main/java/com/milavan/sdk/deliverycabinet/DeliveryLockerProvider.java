/*
 * Supplies the row layout and binds one DeliveryLocker into it, for an adapter that works through
 * ViewProvider.
 */
package com.milavan.sdk.deliverycabinet;

import android.content.Context;

import com.milavan.sdk.common.base.MTSimpleAdapter.provider.ViewProvider;
import com.milavan.sdk.common.base.MTSimpleAdapter.viewholder.ViewHolder;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.module.DeliveryLocker;

/**
 * Row of a parcel locker: its name, address and free boxes by size.
 */
public class DeliveryLockerProvider implements ViewProvider<DeliveryLocker> {

    @Override
    public int getLayoutId() {
        return R.layout.cn_item_delivery_locker;
    }

    @Override
    public void bindView(Context context, ViewHolder holder, int position, DeliveryLocker item) {
        // The free-box text fills R.string.cn_locker_free with the large, middle and small counts
        // in that order, so the string's format arguments must follow that order.
        holder.setText(R.id.locker_name, item.getLockerName())
                .setText(R.id.locker_address, item.getAddress())
                .setText(R.id.locker_free, context.getString(R.string.cn_locker_free, item.getLargeCount(),
                        item.getMiddleCount(), item.getSmallCount()));
    }
}

/*
 * Holds the views of one order row and fills them from a DeliveryOrder in setData. The check box
 * writes its state straight back into the bound order, so the selection lives in the order
 * objects, not in the holder. Because holders are reused, setData detaches the old order before
 * setting the box, so the change does not land on the wrong order. The entrance type is only
 * stored and returned here. relayoutTags relies on setData having set the tags text.
 */
package com.milavan.sdk.deliveryorderlist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.module.DeliveryOrder;

/**
 * One dispatch order row: mail number, receiver, address, the notices sent and its labels, with a
 * check box for choosing it. The entrance type says which screen lists it (1 the map, 2 the scan
 * mode).
 */
public class DeliveryOrderListViewHolder extends BaseViewHolder {
    private final TextView mailNo;
    private final TextView receiver;
    private final TextView address;
    private final TextView notice;
    private final TextView tags;
    private final CheckBox check;
    private int entranceType;
    private DeliveryOrder order;

    public DeliveryOrderListViewHolder(Context context, ViewGroup parent, int layoutId) {
        super(context, parent, layoutId);
        mailNo = (TextView) itemView.findViewById(R.id.order_mail_no);
        receiver = (TextView) itemView.findViewById(R.id.order_receiver);
        address = (TextView) itemView.findViewById(R.id.order_address);
        notice = (TextView) itemView.findViewById(R.id.order_notice);
        tags = (TextView) itemView.findViewById(R.id.order_tags);
        check = (CheckBox) itemView.findViewById(R.id.order_check);
        // Set once; it reads the order field when the event fires, so it writes to the order bound
        // at that moment, or nowhere when none is bound.
        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (order != null) {
                    order.setChecked(isChecked);
                }
            }
        });
    }

    public void setEntranceType(int entranceType) {
        this.entranceType = entranceType;
    }

    public int getEntranceType() {
        return entranceType;
    }

    public void setData(DeliveryOrder order, int position) {
        // Detaching first means the setChecked below fires the listener with no order, so the new
        // row's state is not written onto the previously bound order.
        this.order = null;
        check.setChecked(order.isChecked());
        // Only orders that can receive a message can be checked; for the others the box shows its
        // state but cannot be toggled.
        check.setEnabled(order.isCanSendMessage());
        this.order = order;
        mailNo.setText(order.getMailNo());
        // A null phone becomes an empty string, leaving the receiver name followed by a space.
        receiver.setText(order.getReceiverName() + " " + (order.getReceiverPhone() == null ? "" : order.getReceiverPhone()));
        address.setText(order.getReceiverAddress());
        // When messaging is allowed, the count of notices sent fills cn_order_notice_count;
        // otherwise the order's own prompt text is shown.
        notice.setText(order.isCanSendMessage()
                ? itemView.getContext().getString(R.string.cn_order_notice_count, order.getNotificationCount())
                : order.getPrompt());
        tags.setText(order.getOrderLabel());
    }

    public void hideCheckView() {
        // GONE takes the box out of the layout; setData never restores its visibility, so a reused
        // holder keeps it hidden.
        check.setVisibility(View.GONE);
    }

    /** Shows the labels line only when the order has a label. */
    public void relayoutTags() {
        // Empty text, including a null label set by setData, hides the line so it takes no space.
        tags.setVisibility(tags.getText().length() > 0 ? View.VISIBLE : View.GONE);
    }
}

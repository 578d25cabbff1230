package com.milavan.sdk.common.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * A list row inflated from its layout into the parent.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(Context context, ViewGroup parent, int layoutId) {
        super(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }
}

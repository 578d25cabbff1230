/*
 * Binds a plain settings row, filling the title, subtitle and detail text views from a
 * SettingItem.
 */
package com.milavan.sdk.user.profile.activity;

import android.content.Context;

import com.milavan.sdk.common.base.MTSimpleAdapter.provider.ViewProvider;
import com.milavan.sdk.common.base.MTSimpleAdapter.viewholder.ViewHolder;
import com.milavan.sdk.user.R;

public class SettingItemProvider implements ViewProvider<SettingItem> {
    @Override
    public int getLayoutId() {
        return R.layout.cn_setting_list_item;
    }

    /**
     * SettingsActivity registers this provider alongside CheckBoxItemProvider on one
     * RecyclerAdapter.
     */
    @Override
    public void bindView(Context context, ViewHolder holder, int position, SettingItem item) {
        holder.setText(R.id.title, item.getTitle());
        holder.setText(R.id.subTitle, item.getSubTitle());
        holder.setText(R.id.detail, item.getDetail());
    }
}

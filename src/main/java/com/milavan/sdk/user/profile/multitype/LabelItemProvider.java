/*
 * Fills the label row layout from a LabelItem: title and subtitle text, an optional subtitle
 * colour, and a click handler on the row that routes the url through Phoenix.
 */
package com.milavan.sdk.user.profile.multitype;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.common.base.MTSimpleAdapter.provider.ViewProvider;
import com.milavan.sdk.common.base.MTSimpleAdapter.viewholder.ViewHolder;
import com.milavan.sdk.user.R;

/**
 * Binds a LabelItem; a clickable row opens its page.
 */
public class LabelItemProvider implements ViewProvider<LabelItem> {
    @Override
    public int getLayoutId() {
        return R.layout.cn_person_center_label_item;
    }

    @Override
    public void bindView(final Context context, ViewHolder holder, int position, final LabelItem item) {
        holder.setText(R.id.title, item.title);
        holder.setText(R.id.subTitle, item.subTitle);
        // An empty colour keeps the layout's own; a non-empty one must be a form Color.parseColor
        // accepts, such as #FF8800.
        if (!TextUtils.isEmpty(item.subTitleColor)) {
            ((TextView) holder.findViewById(R.id.subTitle)).setTextColor(Color.parseColor(item.subTitleColor));
        }
        // The click target is the title's parent view rather than the title alone.
        View row = (View) holder.findViewById(R.id.title).getParent();
        // Setting null in the other case removes any handler that a recycled row kept from an
        // earlier item.
        row.setOnClickListener(!item.clickable || TextUtils.isEmpty(item.url) ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Phoenix.navigation(context, item.url).start();
            }
        });
    }
}

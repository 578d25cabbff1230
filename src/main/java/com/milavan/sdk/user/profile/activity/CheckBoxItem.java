/*
 * Immutable data for one check-box settings row, drawn by CheckBoxItemProvider as
 * getViewProviderClass tells the adapter.
 */
package com.milavan.sdk.user.profile.activity;

import com.milavan.sdk.common.base.MTSimpleAdapter.bean.IItemBean;
import com.milavan.sdk.common.base.MTSimpleAdapter.provider.ViewProvider;

/**
 * A settings row with a check box.
 */
public class CheckBoxItem implements IItemBean {
    private final String title;
    private final String subTitle;
    /**
     * Fixed at construction: showing a toggled state means building a new item.
     */
    private final boolean checked;

    /**
     * Title, subtitle and checked state are stored as given; null text is not replaced.
     */
    public CheckBoxItem(String title, String subTitle, boolean checked) {
        this.title = title;
        this.subTitle = subTitle;
        this.checked = checked;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public boolean isChecked() {
        return checked;
    }

    @Override
    public Class<? extends ViewProvider> getViewProviderClass() {
        return CheckBoxItemProvider.class;
    }
}

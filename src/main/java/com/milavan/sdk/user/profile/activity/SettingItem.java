/*
 * Immutable data for one plain settings row with a title and a detail, drawn by
 * SettingItemProvider.
 */
package com.milavan.sdk.user.profile.activity;

import com.milavan.sdk.common.base.MTSimpleAdapter.bean.IItemBean;
import com.milavan.sdk.common.base.MTSimpleAdapter.provider.ViewProvider;

/**
 * A plain settings row: a title and, on the right, its detail text.
 */
public class SettingItem implements IItemBean {
    private final String title;
    private final String detail;

    public SettingItem(String title, String detail) {
        this.title = title;
        this.detail = detail;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Always empty, so code that reads a subtitle from any row gets none for this one.
     */
    public String getSubTitle() {
        return "";
    }

    public String getDetail() {
        return detail;
    }

    @Override
    public Class<? extends ViewProvider> getViewProviderClass() {
        return SettingItemProvider.class;
    }
}

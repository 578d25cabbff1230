/*
 * Immutable data for one person-centre row that LabelItemProvider draws and, when allowed, makes
 * open its url.
 */
package com.milavan.sdk.user.profile.multitype;

import com.milavan.sdk.common.base.MTSimpleAdapter.bean.IItemBean;
import com.milavan.sdk.common.base.MTSimpleAdapter.provider.ViewProvider;

/**
 * A person-centre row: title, subtitle in its colour (#RRGGBB), and the page it opens.
 */
public class LabelItem implements IItemBean {
    public final String title;
    public final String subTitle;
    /**
     * Applied only when non-empty, and then parsed with Color.parseColor.
     */
    public final String subTitleColor;
    public final String url;
    /**
     * The row opens url only when this is true and url is non-empty.
     */
    public final boolean clickable;

    public LabelItem(String title, String subTitle, String subTitleColor, String url, boolean clickable) {
        this.title = title;
        this.subTitle = subTitle;
        this.subTitleColor = subTitleColor;
        this.url = url;
        this.clickable = clickable;
    }

    @Override
    public Class<? extends ViewProvider> getViewProviderClass() {
        return LabelItemProvider.class;
    }
}

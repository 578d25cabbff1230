package com.milavan.sdk.common.base.MTSimpleAdapter.bean;

import com.milavan.sdk.common.base.MTSimpleAdapter.provider.ViewProvider;

/**
 * A row of a RecyclerAdapter list; it names the provider that lays it out.
 */
public interface IItemBean {
    Class<? extends ViewProvider> getViewProviderClass();
}

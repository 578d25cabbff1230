package com.milavan.sdk.common.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.FrameLayout;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXVContainer;

/**
 * The weex {@code <grab-layout>} container of the order-grab pages: a plain frame for its children.
 */
public class GrabDiv extends WXVContainer<FrameLayout> {

    public GrabDiv(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        super(instance, dom, parent);
    }

    @Override
    protected FrameLayout initComponentHostView(@NonNull Context context) {
        return new FrameLayout(context);
    }
}

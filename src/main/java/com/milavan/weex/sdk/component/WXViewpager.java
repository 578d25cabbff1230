/*
 * Weex container component whose host is a ViewPager: the index property moves to a page, and each
 * page selection fires a change event carrying the new position.
 */
package com.milavan.weex.sdk.component;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXUtils;

import java.util.HashMap;
import java.util.Map;

/** {@code <cnc-viewpager index="n">}: horizontal pages; a page change fires "change" {index}. */
public class WXViewpager extends WXVContainer<ViewPager> {

    public WXViewpager(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        super(instance, dom, parent);
    }

    @Override
    protected ViewPager initComponentHostView(@NonNull Context context) {
        ViewPager pager = new ViewPager(context);
        // Fires for swipes and for setIndex alike when the page actually changes; selecting page 2
        // sends {index: 2}.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Map<String, Object> params = new HashMap<>();
                params.put("index", position);
                fireEvent("change", params);
            }
        });
        return pager;
    }

    @Override
    protected boolean setProperty(String key, Object param) {
        if ("index".equals(key)) {
            // The value is turned to text, with "0" when absent, then parsed: "3" moves to page 3,
            // and non-numeric text throws NumberFormatException.
            setIndex(Integer.parseInt(WXUtils.getString(param, "0")));
            return true;
        }
        return super.setProperty(key, param);
    }

    @WXComponentProp(name = "index")
    public void setIndex(int index) {
        // Before the host view exists the call does nothing.
        if (getHostView() != null) getHostView().setCurrentItem(index);
    }
}

/*
 * A weex component whose host is a plain View whose background is the line colour. It stays light
 * grey until a color property arrives.
 */
package com.milavan.sdk.common.weex.extend.component;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.View;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXUtils;

/** {@code <divider color="#rrggbb">}: a plain line. */
public class DividerView extends WXComponent<View> {

    public DividerView(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        super(instance, dom, parent);
    }

    @Override
    protected View initComponentHostView(@NonNull Context context) {
        View view = new View(context);
        view.setBackgroundColor(Color.LTGRAY);
        return view;
    }

    @Override
    protected boolean setProperty(String key, Object param) {
        // "color" goes to setColor; all other keys take the base component's path.
        if ("color".equals(key)) {
            setColor(WXUtils.getString(param, null));
            return true;
        }
        return super.setProperty(key, param);
    }

    @WXComponentProp(name = "color")
    public void setColor(String color) {
        // A null colour, or no host view yet, changes nothing. Color.parseColor throws
        // IllegalArgumentException on text it cannot parse.
        if (color != null && getHostView() != null) getHostView().setBackgroundColor(Color.parseColor(color));
    }
}

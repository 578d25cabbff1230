/*
 * A weex component that shows its "value" property in a TextView, with Html.fromHtml turning HTML
 * tags into styled text.
 */
package com.milavan.sdk.common.weex.extend.component;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Html;
import android.widget.TextView;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXUtils;

/** {@code <richtext value="html">}: shows its value as HTML text. */
public class RichText extends WXComponent<TextView> {

    public RichText(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        super(instance, dom, parent);
    }

    @Override
    protected TextView initComponentHostView(@NonNull Context context) {
        return new TextView(context);
    }

    @Override
    protected boolean setProperty(String key, Object param) {
        if ("value".equals(key)) {
            // A missing value becomes "", which clears the text.
            setValue(WXUtils.getString(param, ""));
            return true;
        }
        return super.setProperty(key, param);
    }

    @WXComponentProp(name = "value")
    public void setValue(String value) {
        // A value that arrives before the host view exists is dropped; nothing keeps it for later.
        if (getHostView() != null) getHostView().setText(Html.fromHtml(value));
    }
}

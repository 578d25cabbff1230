/*
 * Weex component that gives the page a FrameLayout area for the camera preview and turns each code
 * passed to onScanResult into a scan event.
 */
package com.milavan.weex.sdk.component;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.FrameLayout;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.HashMap;
import java.util.Map;

/** {@code <cnc-scanner>}: the camera preview area; each code read fires "scan" {result}. */
public class WXZbarScannerView extends WXComponent<FrameLayout> {

    public WXZbarScannerView(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        super(instance, dom, parent);
    }

    @Override
    protected FrameLayout initComponentHostView(@NonNull Context context) {
        return new FrameLayout(context);
    }

    /**
     * A code such as "12345" reaches the page as {result: "12345"}.
     */
    public void onScanResult(String code) {
        Map<String, Object> params = new HashMap<>();
        params.put("result", code);
        fireEvent("scan", params);
    }
}

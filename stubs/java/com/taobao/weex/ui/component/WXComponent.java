/* Stand-in for the weex engine (com.taobao.weex, not served): the component side, built directly (no DOM renderer). */
package com.taobao.weex.ui.component;

import android.content.Context;
import android.view.View;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.dom.ImmutableDomObject;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.animation.WXAnimationModule;

import java.util.Map;

public abstract class WXComponent<T extends View> {
    private final WXSDKInstance instance;
    private final WXDomObject domObject;
    private final WXVContainer parent;
    private T hostView;

    public WXComponent(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        this.instance = instance;
        this.domObject = dom;
        this.parent = parent;
    }

    protected abstract T initComponentHostView(Context context);

    /** Builds the host view, as the renderer does when the node is laid out. */
    public void createView() {
        if (hostView == null) hostView = initComponentHostView(instance.getContext());
    }

    public T getHostView() {
        return hostView;
    }

    public WXSDKInstance getInstance() {
        return instance;
    }

    public String getInstanceId() {
        return instance.getInstanceId();
    }

    public String getRef() {
        return domObject == null ? null : domObject.getRef();
    }

    public ImmutableDomObject getDomObject() {
        return domObject;
    }

    public WXVContainer getParent() {
        return parent;
    }

    public void bindData(WXComponent component) {
    }

    public void addEvent(String type) {
        if (domObject != null && !domObject.getEvents().contains(type)) domObject.getEvents().add(type);
    }

    public void notifyAppearStateChange(String wxEventType, String direction) {
    }

    /** The renderer hands each attribute of the node here. */
    public void updateProperties(Map<String, Object> props) {
        // Only setProperty is tried here; weex falls back to the component's @WXComponentProp
        // method for a key that setProperty rejects, which this stub never calls.
        for (Map.Entry<String, Object> e : props.entrySet()) setProperty(e.getKey(), e.getValue());
    }

    protected boolean setProperty(String key, Object param) {
        return false;
    }

    public void fireEvent(String type) {
        fireEvent(type, null);
    }

    public void fireEvent(String type, Map<String, Object> params) {
        WXSDKManager.getInstance().fireEvent(getInstanceId(), getRef(), type, params, null);
    }

    public void postAnimation(WXAnimationModule.AnimationHolder holder) {
    }

    public int getLayoutTopOffsetForSibling() {
        return 0;
    }

    public void destroy() {
    }
}

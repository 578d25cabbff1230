/*
 * Weex refresh component that hosts a WXRefreshLayout and turns swipe callbacks into JS events.
 * onRefresh fires refresh only when the component is not destroyed and the DOM lists a refresh
 * listener. onPullingDown fires pullingdown with the drag values when that listener exists. The
 * display attribute goes through setProperty to setDisplay, where the value hide ends a running
 * refresh on the parent's BaseBounceView.
 */
package com.milavan.sdk.common.weex.extend.component;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.Component;
import com.taobao.weex.dom.ImmutableDomObject;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.animation.WXAnimationModule;
import com.taobao.weex.ui.component.Scrollable;
import com.taobao.weex.ui.component.WXBaseRefresh;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.ui.view.WXFrameLayout;
import com.taobao.weex.ui.view.WXRefreshLayout;
import com.taobao.weex.ui.view.refresh.core.WXSwipeLayout;
import com.taobao.weex.ui.view.refresh.wrapper.BaseBounceView;
import com.taobao.weex.utils.WXUtils;

import java.util.HashMap;
import java.util.Map;

@Component(lazyload = false)
public class WXFixFixRefresh extends WXBaseRefresh implements WXSwipeLayout.WXOnRefreshListener {
    /**
     * Set in destroy and never cleared in this class; onRefresh checks it so swipe callbacks that
     * arrive after teardown fire nothing.
     */
    private boolean mIsDestoryed = false;

    public WXFixFixRefresh(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, boolean lazy) {
        super(instance, dom, parent, lazy);
    }

    /**
     * The String argument is ignored and the call goes straight to the four-argument constructor.
     */
    @Deprecated
    public WXFixFixRefresh(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, String unused, boolean lazy) {
        this(instance, dom, parent, lazy);
    }

    /**
     * The display value that setDisplay uses to end a pull refresh that is in progress.
     */
    public static final String HIDE = "hide";




    @Override
    public void destroy() {
        super.destroy();
        mIsDestoryed = true;
    }

    public boolean isDestoryed() {
        return mIsDestoryed;
    }

    @Override
    protected WXFrameLayout initComponentHostView(@NonNull Context context) {
       // The declared return type is the base frame layout, but the instance is a refresh layout.
       return new WXRefreshLayout(context);

    }

    @Override
    public void onRefresh() {
       if(!isDestoryed()){
           ImmutableDomObject domObject = getDomObject();
           // Fires only when the DOM registered a refresh listener, so pages without one cause no
           // event.
           if(domObject != null && domObject.getEvents().contains("refresh")){
               fireEvent("refresh");
           }
       }

    }

    @Override
    public int getLayoutTopOffsetForSibling() {
        // Inside a Scrollable parent, siblings move up by this component's layout height rounded
        // to an int, so a height of 120.6 gives -121; under any other parent there is no shift.
        return this.getParent() instanceof Scrollable ? -Math.round(this.getDomObject().getLayoutHeight()) : 0;
    }

    @Override
    public void onPullingDown(float dy, int pullingDistance, float viewHeight) {
        // The three drag values are passed unchanged under the keys dy, pullingDistance and
        // viewHeight, and only when a pullingdown listener is registered.
        if(getDomObject().getEvents() != null && getDomObject().getEvents().contains("pullingdown")) {
            Map<String, Object> params = new HashMap<>();
            params.put("dy", dy);
            params.put("pullingDistance", pullingDistance);
            params.put("viewHeight", viewHeight);
            fireEvent("pullingdown", params);
        }
    }

    @Override
    protected boolean setProperty(String key, Object param) {
        switch (key) {
            case "display":
                String display = WXUtils.getString(param, null);
                if(display != null) {
                    setDisplay(display);
                }
                // Returns true for display even when the value is null and skipped.
                return true;
            default:
                return super.setProperty(key, param);
        }
    }

    @WXComponentProp(name = "display")
    public void setDisplay(String display) {
        if(!TextUtils.isEmpty(display)) {
            // Acts only when the value is hide and the parent's swipe layout is refreshing, and
            // then finishes the pull before signalling completion. The parent's host view must be
            // a BaseBounceView, or the cast throws ClassCastException.
            if(display.equals(HIDE) && ((BaseBounceView)getParent().getHostView()).getSwipeLayout().isRefreshing()) {
                ((BaseBounceView)getParent().getHostView()).finishPullRefresh();
                ((BaseBounceView)getParent().getHostView()).onRefreshingComplete();
            }
        }
    }
}

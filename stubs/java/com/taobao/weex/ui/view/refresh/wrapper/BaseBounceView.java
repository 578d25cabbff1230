/* Stand-in for the weex engine (com.taobao.weex, not served): the component side, built directly (no DOM renderer). */
package com.taobao.weex.ui.view.refresh.wrapper;

import android.content.Context;
import android.widget.FrameLayout;

import com.taobao.weex.ui.view.refresh.core.WXSwipeLayout;

/** The host view of a scroller that can be pulled to refresh. */
public class BaseBounceView extends FrameLayout {
    private final WXSwipeLayout swipeLayout;

    public BaseBounceView(Context context) {
        super(context);
        swipeLayout = new WXSwipeLayout(context);
        addView(swipeLayout);
    }

    public WXSwipeLayout getSwipeLayout() {
        return swipeLayout;
    }

    public void finishPullRefresh() {
        swipeLayout.setRefreshing(false);
    }

    public void onRefreshingComplete() {
    }
}

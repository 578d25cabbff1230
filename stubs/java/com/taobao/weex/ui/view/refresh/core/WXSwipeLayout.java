/* Stand-in for the weex engine (com.taobao.weex, not served): the component side, built directly (no DOM renderer). */
package com.taobao.weex.ui.view.refresh.core;

import android.content.Context;
import android.widget.FrameLayout;

public class WXSwipeLayout extends FrameLayout {
    private boolean refreshing;

    public interface WXOnRefreshListener {
        void onRefresh();

        void onPullingDown(float dy, int pullingDistance, float viewHeight);
    }

    public WXSwipeLayout(Context context) {
        super(context);
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }
}

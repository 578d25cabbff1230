/* Stand-in for the weex engine (com.taobao.weex, not served): the component side, built directly (no DOM renderer). */
package com.taobao.weex.ui.view;

import android.content.Context;
import android.widget.FrameLayout;

public class WXFrameLayout extends FrameLayout {
    public WXFrameLayout(Context context) {
        super(context);
    }
}

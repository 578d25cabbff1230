package com.milavan.wireless.guideview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A child of GuideView that dismisses the guide when clicked.
 */
public class Target extends FrameLayout {

    public Target(Context context) {
        super(context);
    }

    public Target(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

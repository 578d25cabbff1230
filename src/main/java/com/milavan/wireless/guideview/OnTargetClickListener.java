package com.milavan.wireless.guideview;

import android.view.View;

/**
 * Told which Target dismissed the guide.
 */
public interface OnTargetClickListener {
    void onClick(View target);
}

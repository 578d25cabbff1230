/* Stand-in for the video player library (com.devilthrone.videoplayer, not served): screen size helpers. */
package com.devilthrone.videoplayer.a;

import android.content.Context;

public class b {
    /** Screen width in pixels. */
    public static int a(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Screen height in pixels. */
    public static int b(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}

/*
 * Draws the message entry as a label with a small dot in its top end corner, hidden at first; the
 * dot changes only when showRedPoint is called, which reads the unread count each time.
 */
package com.milavan.sdk.user;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.milavan.sdk.user.messagebox.MessageCenterManager;

/**
 * The toolbar's message entry, with a red point while there are unread messages.
 */
public class MessageCenterMenu extends FrameLayout {

    private final View redPoint;

    public MessageCenterMenu(Context context) {
        this(context, null);
    }

    public MessageCenterMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView label = new TextView(context);
        label.setText(R.string.cn_message_center);
        addView(label);
        redPoint = new View(context);
        redPoint.setBackgroundResource(R.drawable.cn_message_red_point);
        // 8 dp converted to pixels: at density 2.0 the dot is 16 px square, and the cast
        // truncates, so density 1.5 gives 12.
        int size = (int) (8 * context.getResources().getDisplayMetrics().density);
        addView(redPoint, new LayoutParams(size, size, Gravity.TOP | Gravity.END));
        redPoint.setVisibility(GONE);
    }

    public void showRedPoint() {
        redPoint.setVisibility(MessageCenterManager.getUnreadMessageCount() > 0 ? VISIBLE : GONE);
    }
}

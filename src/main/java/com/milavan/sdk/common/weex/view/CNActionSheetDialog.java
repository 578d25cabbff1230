/*
 * Shows a dialog pinned to the bottom of the window, holding a vertical stack of buttons with one
 * button per entry of the given list. Each button reports its position and text to a weex JS
 * callback. List buttons get indices 0 to n-1 in list order. setCancelButton appends one more
 * button with index -1, which lands after the list buttons. Every click wraps the data in a
 * successful response, sends it through the callback and closes the sheet.
 */
package com.milavan.sdk.common.weex.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.milavan.sdk.common.weex.base.WeexManager;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.taobao.weex.bridge.JSCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A bottom sheet of buttons; a pressed button reports {index, title} through the kept-alive
 * callback (the cancel button index -1) and closes the sheet.
 */
public class CNActionSheetDialog extends Dialog {
    private final LinearLayout layout;

    public CNActionSheetDialog(Context context, List<String> buttons, JSCallback callback) {
        super(context);
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // A null list adds no list buttons, so the sheet holds only a cancel button if one is set
        // later.
        if (buttons != null) {
            for (int i = 0; i < buttons.size(); i++) {
                addButton(buttons.get(i), i, callback);
            }
        }
        setContentView(layout);
        // Gravity is applied only when the dialog has a window; BOTTOM places the sheet along the
        // lower edge.
        if (getWindow() != null) getWindow().setGravity(Gravity.BOTTOM);
    }

    public void setCancelButton(String title, JSCallback callback) {
        // A null title adds nothing. With three list buttons, for example, the cancel button
        // becomes the fourth view and reports index -1.
        if (title != null) addButton(title, -1, callback);
    }

    private void addButton(final String title, final int index, final JSCallback callback) {
        Button button = new Button(getContext());
        button.setText(title);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> data = new HashMap<>();
                data.put("index", index);
                data.put("title", title);
                CNWXResponse<Map<String, Object>> response = new CNWXResponse<>();
                response.success = true;
                response.data = data;
                // invokeAndKeepAlive leaves the JS callback usable for further calls, so one
                // callback can serve every button.
                if (callback != null) callback.invokeAndKeepAlive(WeexManager.getResponseMap(response));
                // Dismissal comes after the callback, so each click sends its report before the
                // sheet closes.
                dismiss();
            }
        });
        layout.addView(button);
    }

    /** The sheet's buttons, in order (the cancel button last). */
    public LinearLayout getButtonLayout() {
        return layout;
    }
}

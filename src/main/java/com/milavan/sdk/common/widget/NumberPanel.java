/*
 * Wraps a plain Dialog that holds a title, a numeric EditText, a red error line and a done button.
 * It keeps these views so the owner can update them while the dialog is shown. The cycle is:
 * showPanel, then a done click that passes the typed text to the callback, then either showError
 * to keep the panel open or dismiss. showPanel empties the input and the error before each show,
 * and the done button clears the old error before calling back.
 */
package com.milavan.sdk.common.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A number entry panel: a title, the digits typed, and a done button that hands them to the
 * callback; showError shows a message under the digits.
 */
public class NumberPanel {

    public interface NumberCallback {
        void onComplete(String pin);
    }

    private final Dialog dialog;
    private final TextView title;
    private final TextView error;
    private final EditText input;

    public NumberPanel(Activity activity, final NumberCallback callback) {
        dialog = new Dialog(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        title = new TextView(activity);
        input = new EditText(activity);
        // TYPE_CLASS_NUMBER brings up a digit keyboard, but the field can still be empty, in which
        // case "" is passed on.
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        error = new TextView(activity);
        error.setTextColor(Color.RED);
        Button done = new Button(activity);
        done.setText("完成");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The error is cleared first, so any showError called from within the callback is
                // the message left visible.
                error.setText("");
                // The panel stays open here; closing it is left to the callback's owner through
                // dismiss().
                callback.onComplete(input.getText().toString());
            }
        });
        root.addView(title);
        root.addView(input);
        root.addView(error);
        root.addView(done);
        dialog.setContentView(root);
    }

    public void showTitle(String text) {
        title.setText(text);
    }

    public void showError(String text) {
        error.setText(text);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void showPanel() {
        input.setText("");
        error.setText("");
        dialog.show();
    }
}

/*
 * Builds an alert-style dialog in code through a fluent Builder. The setters only record values;
 * create() lays out a padded vertical column with an optional title row, an optional message and a
 * button row aligned to the end. It then applies the two cancel flags. The title row appears only
 * when it is not suppressed and a title or icon is set. A button appears only when its text is
 * non-null, and the negative button comes before the positive. Each button calls its listener with
 * the dialog and the matching DialogInterface BUTTON_ constant, then dismisses the dialog, so
 * listeners need not dismiss it themselves.
 */
package com.milavan.sdk.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The SDK's dialog: an optional title (with an icon), a message and up to two buttons; a button
 * calls its listener, then dismisses the dialog.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private String title;
        /**
         * Drawable resource id; 0 means no icon, which is the value create() checks for.
         */
        private int titleIcon;
        private boolean noTitlebar;
        private CharSequence message;
        /**
         * Defaults to true: the back key closes the dialog unless this is turned off.
         */
        private boolean cancelable = true;
        /**
         * Defaults to true: a tap outside the dialog closes it unless this is turned off.
         */
        private boolean canceledOnTouchOutside = true;
        private String positiveText, negativeText;
        private DialogInterface.OnClickListener positiveListener, negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitleIcon(int iconRes) {
            this.titleIcon = iconRes;
            return this;
        }

        public Builder setNoTitlebar(boolean noTitlebar) {
            this.noTitlebar = noTitlebar;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(int textRes, DialogInterface.OnClickListener listener) {
            // Resolves the string resource at once through the builder's context, then stores it
            // like the String overload does.
            return setPositiveButton(context.getString(textRes), listener);
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            // Converts 16 dp to pixels. At density 2.0 this gives 32 px on every side, and the
            // message gets half of that (16 px) above and below.
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            root.setPadding(pad, pad, pad, pad);
            // When an icon is set but the title is null, the row still gets an empty title
            // TextView next to the icon.
            if (!noTitlebar && (title != null || titleIcon != 0)) {
                LinearLayout titleRow = new LinearLayout(context);
                titleRow.setGravity(Gravity.CENTER_VERTICAL);
                if (titleIcon != 0) {
                    ImageView icon = new ImageView(context);
                    icon.setImageResource(titleIcon);
                    titleRow.addView(icon);
                }
                TextView titleView = new TextView(context);
                titleView.setText(title);
                titleView.setTextSize(18);
                titleRow.addView(titleView);
                root.addView(titleRow);
            }
            if (message != null) {
                TextView messageView = new TextView(context);
                messageView.setText(message);
                messageView.setPadding(0, pad / 2, 0, pad / 2);
                root.addView(messageView);
            }
            LinearLayout buttons = new LinearLayout(context);
            // END gravity pushes the buttons to the trailing edge; the negative button is added
            // first, so it sits before the positive one.
            buttons.setGravity(Gravity.END);
            addButton(dialog, buttons, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            addButton(dialog, buttons, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            // MATCH_PARENT width gives the row the full width, so END gravity can move the buttons
            // to the far edge.
            root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setContentView(root);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            return dialog;
        }

        private void addButton(final CustomDialog dialog, LinearLayout parent, String text,
                               final DialogInterface.OnClickListener listener, final int which) {
            // A null text means the button was never set, so no view is added and any listener
            // passed with it is dropped.
            if (text == null) return;
            Button button = new Button(context);
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null listener leaves the button with only the dismiss step.
                    if (listener != null) listener.onClick(dialog, which);
                    dialog.dismiss();
                }
            });
            parent.addView(button);
        }
    }
}

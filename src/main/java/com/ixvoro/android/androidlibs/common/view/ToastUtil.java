package com.ixvoro.android.androidlibs.common.view;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts, called on the UI thread.
 */
public class ToastUtil {

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showText(String text, Context context) {
        show(context, text);
    }

    public static void showMessage(String text, Context context) {
        show(context, text);
    }
}

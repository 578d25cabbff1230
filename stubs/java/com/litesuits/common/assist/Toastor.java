/* Stand-in for litesuits-common's Toastor (not served): b(String) shows a short toast. */
package com.litesuits.common.assist;

import android.content.Context;
import android.widget.Toast;

public class Toastor {
    private final Context context;

    public Toastor(Context context) {
        this.context = context.getApplicationContext();
    }

    public Toast b(String msg) {
        Toast t = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        t.show();
        return t;
    }
}

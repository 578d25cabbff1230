package com.milavan.sdk.common.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Opens a URL in a web page (WindVane's web view in the original container). */
public class WVNavhelper {
    public static void gotoWVWebView(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

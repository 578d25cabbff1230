/* Stand-in for the Nebula H5 container (com.alipay.mobile, not served): see H5Service. */
package com.alipay.mobile.h5container.api;

import android.content.Context;

public class H5Context {
    private final Context context;

    public H5Context(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}

package com.milavan.sdk.common.security;

import android.content.Context;

/**
 * The app key from the security black box.
 */
public class CPAppKeySupplier implements AppKeySupplier {
    private final Context context;

    public CPAppKeySupplier(Context context) {
        this.context = context;
    }

    @Override
    public String get() {
        return BlackBoxes.getAppKey(context);
    }
}

/* Stand-in for the Nebula H5 container (com.alipay.mobile, not served): see H5Service. */
package com.alipay.mobile.context;

import android.app.Application;

public class H5GlobalApplication {
    private static Application application;

    public static void setApplication(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }
}

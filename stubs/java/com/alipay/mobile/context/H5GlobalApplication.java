/* Stand-in for the Nebula H5 container (com.alipay.mobile, not served): see H5Service. The container reads pages' context from the page, not from here. */
package com.alipay.mobile.context;

import android.app.Application;

public class H5GlobalApplication {

    public static void setApplication(Application app) {
    }
}

/* Stand-in for the Nebula H5 container (com.alipay.mobile, not served): see H5Service. */
package com.alipay.mobile.h5container.api;

import com.alibaba.fastjson.JSONObject;

/** Native to web: the events sent to the page's script are kept in its page's record. */
public class H5Bridge {
    private final H5Page page;

    H5Bridge(H5Page page) {
        this.page = page;
    }

    public void sendToWeb(String action, JSONObject param, H5CallBack callBack) {
        page.record(action, param);
    }
}

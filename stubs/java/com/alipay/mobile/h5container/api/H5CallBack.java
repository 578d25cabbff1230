/* Stand-in for the Nebula H5 container (com.alipay.mobile, not served): see H5Service. */
package com.alipay.mobile.h5container.api;

import com.alibaba.fastjson.JSONObject;

public interface H5CallBack {
    void onCallBack(JSONObject result);
}

package com.milavan.sdk.common.webview.model;

import com.alibaba.fastjson.JSONObject;

/** The base info a page asks for (getBaseInfo). */
public class H5BaseRequestParam {
    public String user_id;
    public String session_code;
    public String cp_code;
    public JSONObject user_agent;
    public UserModel userinfo;
}

/*
 * Adds session and version parameters shared by user API requests, and fills in the session ones
 * just before the parameters are built. buildParams reads the account session and copies its user
 * id and session into open_id and session_code. It then calls hookSessionBuild so subclasses can
 * copy more session fields, and only after that does the superclass build the sorted map. Queries
 * are built as JSON.
 */
package com.milavan.sdk.user.api;

import android.text.TextUtils;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.top.ITopSign;
import com.milavan.sdk.user.entity.Session;
import com.litesuits.http.request.param.HttpParam;
import com.litesuits.http.request.query.JsonQueryBuilder;
import com.litesuits.http.request.query.ModelQueryBuilder;

import java.util.TreeMap;

public abstract class ApiBaseParam<T> extends ApiAction<T> {

    // 用户相关的参数
    @HttpParam("open_id")
    public String open_id;
    @HttpParam("session_code")
    public String session_code;
    @HttpParam("user_id")
    public String user_id;
    //SDK版本号
    @HttpParam("sdk_version")
    public String sdk_version = CourierSDK.instance().getSdkVersion();

    //客户端版本号
    @HttpParam("app_version")
    public String app_version = CourierSDK.instance().getAppVersion();

    /**
     * Does nothing here. It is called only when a session exists and isOK, after the common
     * session fields are set.
     */
    public void hookSessionBuild(Session s) {
    }

    @Override
    public boolean printDetail() {
        return false;
    }

    /**
     * 填入会话相关的公共参数，出错时返回 null
     */
    @Override
    public TreeMap<String, String> buildParams(String httpMethod, ITopSign sign) {
        TreeMap<String, String> params = null;
        try {
            Session s = CourierSDK.instance().accountService().session();
            // With no valid session, the session fields keep their current values and the
            // parameters are still built.
            if (s != null && s.isOK()) {
                open_id = s.getCnUserID();
                session_code = s.getSession();
                // A user_id set by the caller takes priority over the session's user id.
                if (TextUtils.isEmpty(user_id)) {
                    user_id = s.getCnUserID();
                }
                hookSessionBuild(s);
            }

            params = super.buildParams(httpMethod, sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    @Override
    protected ModelQueryBuilder createQueryBuilder() {
        return new JsonQueryBuilder();
    }

    @Override
    public String toString() {
        return "ApiBaseParam{" + "open_id='" + open_id + '\'' + ", session_code='" + session_code + '\'' +
                ", user_id='" + user_id + '\'' + ", sdk_version='" + sdk_version + '\'' + ", app_version='" +
                app_version + '\'' + "} " + super.toString();
    }
}

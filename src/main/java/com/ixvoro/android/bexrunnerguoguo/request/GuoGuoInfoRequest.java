/*
 * Posts a GuoGuoInfoModel as JSON in the "info" form field to ServerConfig.getSubmitUrl. It
 * reports the server's Boolean reply, or an error text, to the Callback given at construction.
 */
package com.ixvoro.android.bexrunnerguoguo.request;

import com.ixvoro.android.androidlibs.common.util.JsonUtil;
import com.ixvoro.android.bexrunnerguoguo.bean.GuoGuoInfoModel;
import com.ixvoro.android.bexrunnerguoguo.config.ServerConfig;

public class GuoGuoInfoRequest extends BaseRequest {

    /**
     * Called on every outcome without a null check, so it must be non-null.
     */
    private ResultCallbacks.Callback<Boolean> callback;

    public GuoGuoInfoRequest(ResultCallbacks.Callback<Boolean> callback) {
        this.callback = callback;
    }

    @Override
    public String getServerUrl() {
        return ServerConfig.getSubmitUrl();
    }

    public void submitInfo(GuoGuoInfoModel info) {
        putParam("info", JsonUtil.toJson(info));
        submit();
    }

    @Override
    public void onSuccess(String responseJson) {
        try {
            // A parse exception is printed and the callback hears onError.
            Boolean result = JsonUtil.fromJson(responseJson,Boolean.class);
            callback.onSuccess(result);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onError("修改失败，请稍候再试");
        }
    }

    @Override
    public void onHttpError(int statusCode) {
        // A 403 gets the session-expired text. Any other code, including 0 from an IOException in
        // BaseRequest.execute, gets the network text.
        if (statusCode == 403) {
            callback.onError("用户信息过期，请重新登录");
        } else {
            callback.onError("网络异常，请检查网络设置");
        }
    }
}

/*
 * Weex module that links JS to device and account functions: phone calls, taking or picking a
 * photo, deleting a file, and reading or updating the stored user. The camera and gallery methods
 * start an activity for result and register the callback with WeexManager under a request type, so
 * the answer only comes when that result is handled. The other methods answer at once, with a
 * CNWXResponse turned into a map by WeexManager.getResponseMap.
 */
package com.milavan.sdk.common.weex.extend.module;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.alibaba.fastjson.JSONObject;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.util.BitmapUtils;
import com.milavan.sdk.common.util.Environment;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.util.PhoneCallUtils;
import com.milavan.sdk.common.util.StringUtil;
import com.milavan.sdk.common.webview.model.H5BaseRequestParam;
import com.milavan.sdk.common.webview.model.UserModel;
import com.milavan.sdk.common.weex.base.WeexManager;
import com.milavan.sdk.common.weex.constants.CNWXConstant;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.milavan.sdk.user.entity.User;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.io.File;
import java.util.Map;

public class CNWXBaseHybridModule extends WXModule {
    public static final String TAG = "CNWXBaseHybridModule";

    @JSMethod
    public void makePhoneCall(String param, JSCallback callback) {
        Log.i(TAG, param);

        CNWXResponse response = new CNWXResponse();
        // A blank number gets an error response without dialling; otherwise success is reported as
        // soon as the call is requested.
        if (StringUtil.isBlank(param)) {
            response.success = false;
            response.error = "电话号码为空";
        } else {
            PhoneCallUtils.requestCall(mWXSDKInstance.getContext(), param);
            response.success = true;
        }

        callback.invoke(WeexManager.getResponseMap(response));
    }

    @JSMethod
    public void takePhoto(JSCallback callback) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The capture app writes the image to this URI instead of returning it in the result
        // intent.
        Uri uri = BitmapUtils.getUri(mWXSDKInstance.getContext(), true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        ((Activity) mWXSDKInstance.getContext()).startActivityForResult(intent, 100);
        // The callback is not invoked here but stored under the take-photo request type, so JS
        // hears back only when the activity result for that key is handled.
        WeexManager.addCallback(CNWXConstant.REQUEST_TYPE_TAKE_PHOTO, callback);
    }

    @JSMethod
    public void selectPhotoFromAlbum(JSCallback callback) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        ((Activity) mWXSDKInstance.getContext()).startActivityForResult(intent, 101);
        // Same deferred pattern as takePhoto, under the choose-photo request type.
        WeexManager.addCallback(CNWXConstant.REQUEST_TYPE_CHOOSE_PHOTO, callback);
    }

    @JSMethod
    public void removePhoto(String param, JSCallback callback) {
        CNWXResponse response = new CNWXResponse();

        // The path is used as given. A directory or missing path gets the file-not-found error,
        // and only a regular file is deleted.
        File file = new File(param);
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                response.success = true;
            } else {
                response.success = false;
                response.error = "删除失败";
            }
        } else {
            response.success = false;
            response.error = "文件不存在";
        }
        callback.invoke(WeexManager.getResponseMap(response));
    }

    @JSMethod
    public void getBaseInfo(JSCallback callback) {
        CNWXResponse response = new CNWXResponse();
        H5BaseRequestParam h5BaseRequestParam = new H5BaseRequestParam();
        // Every field is read from the account service on each call, so the answer reflects the
        // current session and user.
        h5BaseRequestParam.user_id = CourierSDK.instance().accountService().userInfo().getOpenID();
        h5BaseRequestParam.session_code = CourierSDK.instance().accountService().session().getSession();
        h5BaseRequestParam.cp_code = CourierSDK.instance().accountService().userInfo().getCpCode();
        h5BaseRequestParam.user_agent = JSONObject.parseObject(Environment.getUserAgent(CourierSDK.instance().getApplicationContext()));
        h5BaseRequestParam.userinfo = new UserModel(CourierSDK.instance().accountService().userInfo());
        // True when isCourierAPP is false or isDebangAPP is true; for example, courier true and
        // Debang false gives false.
        h5BaseRequestParam.userinfo.unbind_alipay_enabled = !CourierSDK.instance().isCourierAPP() || CourierSDK.instance().isDebangAPP();

        response.success = true;
        response.data = h5BaseRequestParam;
        callback.invoke(WeexManager.getResponseMap(response));
    }

    @JSMethod
    public void setBaseInfo(String param, JSCallback callback) {
        User user = JSONObject.parseObject(param, User.class);
        // If parsing returns null, the save is skipped but success is still reported. With a null
        // callback, nothing is sent back.
        if (user != null) {
            CourierSDK.instance().accountService().saveUserInfo(user);
        }
        CNWXResponse response = new CNWXResponse();
        if (callback != null) {
            response.success = true;
            response.data = null;
            callback.invoke(WeexManager.getResponseMap(response));
        }
    }

    @JSMethod
    public void updateBaseInfoFrom(String param, JSCallback callback) {
        Log.e(TAG,param);
        // The JSON is parsed into a raw map and merged into the current user by combindUserform.
        // The result is saved only when it is not null.
        Map<String, Object> params = (Map) JSONObject.parse(param);
        User user = CourierSDK.instance().accountService().userInfo().combindUserform(params);
        if (user != null) {
            CourierSDK.instance().accountService().saveUserInfo(user);
        }
        CNWXResponse response = new CNWXResponse();
        if (callback != null) {
            response.success = true;
            response.data = null;
            callback.invoke(WeexManager.getResponseMap(response));
        }
    }
}

/*
 * Weex module that shows a native action sheet built from a JSON config sent by JS.
 * showActionSheet parses the string into CNWXActionConfig and passes it on, and the dialog
 * receives the same callback for both its buttons and its cancel button.
 */
package com.milavan.sdk.common.weex.extend.module;

import com.alibaba.fastjson.JSON;
import com.milavan.sdk.common.weex.base.WeexManager;
import com.milavan.sdk.common.weex.model.CNWXActionConfig;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.milavan.sdk.common.weex.view.CNActionSheetDialog;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

public class CNWXActionModule extends WXModule {

    public static final String TAG = "CNWXActionModule";


    @JSMethod
    public void showActionSheet(String param, final JSCallback callback) {
        CNWXActionConfig actionConfig = JSON.parseObject(param, CNWXActionConfig.class);
        showActionSheetDialogWithConfig(actionConfig, callback);
    }

    private void showActionSheetDialogWithConfig(CNWXActionConfig actionConfig, final JSCallback callback) {
        // A config that parses to null returns without invoking the callback at all.
        if (actionConfig == null) {
            return;
        }
        CNActionSheetDialog cnActionSheetDialog = new CNActionSheetDialog(mWXSDKInstance.getContext(), actionConfig.getButtons(), callback);
        cnActionSheetDialog.setCancelButton(actionConfig.getCancelButton(), callback);
        cnActionSheetDialog.show();

        CNWXResponse wxResponse = new CNWXResponse();
        wxResponse.success = true;
        // The keep-alive invoke reports success once the sheet is shown and leaves the callback
        // open for the responses the dialog sends later through the same callback.
        callback.invokeAndKeepAlive(WeexManager.getResponseMap(wxResponse));
    }
}

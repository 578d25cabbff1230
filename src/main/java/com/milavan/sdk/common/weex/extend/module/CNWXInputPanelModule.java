/*
 * Bridges a numeric entry panel to Weex script. showNumberWithEdit creates a NumberPanel on its
 * first call and reuses it afterwards, each time setting its title and showing it.
 * shakeNumberWithEdit passes a flag to the panel's error display, and dismissNumberWithEdit hides
 * the panel; both do nothing until a show call has created it. Each method first asks the static
 * patch hook whether to run a replacement instead.
 */
package com.milavan.sdk.common.weex.extend.module;

import android.app.Activity;

import com.milavan.kurama.patch.IPatch;
import com.milavan.sdk.common.weex.base.WeexManager;
import com.milavan.sdk.common.weex.model.CNInputModel;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.milavan.sdk.common.widget.NumberPanel;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

public class CNWXInputPanelModule extends WXModule {

    /**
     * When patch is set and isNeedFix returns true for a method name and its arguments,
     * execFixedMethod runs in place of that method's own body, which is then skipped.
     */
    private static IPatch patch;
    private NumberPanel numberPanel;

    @JSMethod
    public void dismissNumberWithEdit() {
        if (patch != null && patch.isNeedFix("dismissNumberWithEdit")) {
            patch.execFixedMethod("dismissNumberWithEdit", this);
            return;
        }

        if (numberPanel != null) {
            numberPanel.dismiss();
        }
    }


    @JSMethod
    public void shakeNumberWithEdit(String flag) {
        if (patch != null && patch.isNeedFix("shakeNumberWithEdit", flag)) {
            patch.execFixedMethod("shakeNumberWithEdit", this, flag);
            return;
        }

        if (numberPanel != null) {
            numberPanel.showError(flag);
        }
    }

    @JSMethod
    public void showNumberWithEdit(String flag, final JSCallback callback) {

        if (patch != null && patch.isNeedFix("showNumberWithEdit", flag, callback)) {
            patch.execFixedMethod("showNumberWithEdit", this, flag, callback);
            return;
        }

        if (numberPanel == null) {
            // The instance context is cast to Activity, so this module must belong to an instance
            // hosted in an Activity. The listener is built only once, so every completed PIN goes
            // to the callback given on the first show call.
            numberPanel = new NumberPanel((Activity) mWXSDKInstance.getContext(), new NumberPanel.NumberCallback() {
                @Override
                public void onComplete(String pin) {
                    if (callback != null) {
                        CNWXResponse response = new CNWXResponse<CNInputModel>();
                        response.success = true;
                        response.data = new CNInputModel(pin);

                        // invokeAndKeepAlive keeps the callback usable, so each later completion
                        // on the same panel can report again.
                        callback.invokeAndKeepAlive(WeexManager.getResponseMap(response));
                    }
                }
            });
        }
        numberPanel.showTitle(flag);
        numberPanel.showPanel();
    }
}

/*
 * Shows a centered Android toast for Weex script from a URL-encoded JSON string carrying message
 * and duration. The module keeps one Toast and reuses it for later calls.
 */
package com.milavan.sdk.common.weex.extend.module;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.utils.WXLogUtils;

import java.net.URLDecoder;

import org.json.JSONObject;

public class CNWXToastModule extends WXModule {
  public static final String TAG = "CNWXToastModule";
  public static final String MESSAGE = "message";
  public static final String DURATION = "duration";
  public static final int DEFAULT_DURATION = 4;
  private Toast toast;

  @JSMethod
  public void toast(String param) {
    // With these defaults, an empty or unparsable param stops at the empty-message check with an
    // error log and no toast.
    String message = "";
    int duration = 0;
    if (!TextUtils.isEmpty(param)) {
      try {
        String paramUrlDecoder = URLDecoder.decode(param, "utf-8");
        JSONObject jsonObject = new JSONObject(paramUrlDecoder);
        message = jsonObject.optString(MESSAGE);
        duration = jsonObject.optInt(DURATION, DEFAULT_DURATION);
      } catch (Exception e) {
        WXLogUtils.e(TAG + " alert param parse error ", e);
      }
    }

    if (TextUtils.isEmpty(message)) {
      WXLogUtils.e(TAG + " toast param parse is null ");
      return;
    }
    // A duration above 3 gives LENGTH_LONG, and a missing duration defaults to 4, so it is long
    // too. A duration of 3 or less, such as 2, gives LENGTH_SHORT.
    int toastDuration =
        (duration > 3) ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
    // After the first call the same Toast gets the new text and duration instead of a new Toast
    // being made.
    if (toast == null) {
      toast = Toast.makeText(mWXSDKInstance.getContext(), message, toastDuration);
    } else {
      toast.setDuration(toastDuration);
      toast.setText(message);
    }
    toast.setGravity(Gravity.CENTER, 0, 0);
    toast.show();
  }

}

/*
 * Shows toasts and confirm/cancel dialogs for Weex script. Both take a URL-encoded JSON string
 * that is decoded as UTF-8 and parsed; a parse failure is logged and the defaults are kept. toast
 * holds one Toast per module and updates it on later calls. alert builds a CustomDialog that
 * cannot be cancelled and whose buttons report which one was pressed. The shown dialog is kept in
 * mDialog until it is dismissed.
 */
package com.milavan.sdk.common.weex.extend.module;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.milavan.sdk.common.weex.base.WeexManager;
import com.milavan.sdk.common.weex.model.CNModal;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.milavan.sdk.common.widget.CustomDialog;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.utils.WXLogUtils;

import java.net.URLDecoder;

import org.json.JSONObject;

public class CNWXModalModule extends WXModule {
  public static final String TAG = "CNWXModalModule";

  public static final String MESSAGE = "message";
  public static final String DURATION = "duration";

  public static final String TITLE = "title";
  public static final String IMAGE = "image";
  public static final String CONFIRM = "confirm";
  public static final String CANCEL = "cancel";

  public static final String DATA = "data";
  public static final String RESULT = "result";

  /**
   * Used when the JSON has no duration key; 4 is above the threshold of 3, so a missing duration
   * gives a long toast.
   */
  public static final int DEFAULT_DURATION = 4;
  private CustomDialog mDialog;
  private Toast toast;

  @JSMethod
  public void toast(String param) {
    // With these defaults, an empty or unparsable param reaches the empty-message check below and
    // ends with only a log entry.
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
    // The script duration is compared against 3 because Android offers only two lengths: duration
    // 4, or a missing key, gives LENGTH_LONG, while duration 2 gives LENGTH_SHORT.
    int toastDuration = (duration > 3) ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
    // The first call creates the Toast with the instance context; later calls change the text and
    // duration of the same Toast.
    if (toast == null) {
      toast = Toast.makeText(mWXSDKInstance.getContext(), message, toastDuration);
    } else {
      toast.setDuration(toastDuration);
      toast.setText(message);
    }
    // Gravity is set on every call because the Toast may be a reused one.
    toast.setGravity(Gravity.CENTER, 0, 0);
    toast.show();
  }

  @JSMethod
  public void alert(String param, final JSCallback callback) {
    // Both button listeners share this response object, and each click sets data before invoking
    // the callback.
    final CNWXResponse response = new CNWXResponse<CNModal>();

    // The dialog needs an Activity context. Otherwise nothing is shown, only an error is logged,
    // and the callback is never called.
    if (mWXSDKInstance.getContext() instanceof Activity) {
      String message = "";
      String confirm = "confirm";
      String cancel = "cancel";
      String image = "";
      String title = "";
      if (!TextUtils.isEmpty(param)) {
        try {
          String paramUrlDecoder = URLDecoder.decode(param, "utf-8");
          JSONObject jsonObject = new JSONObject(paramUrlDecoder);
          message = jsonObject.optString(MESSAGE);

          // Once the JSON parses, a missing key yields an empty string and that button is left
          // out. The "confirm"/"cancel" defaults apply when param is empty, parsing failed, or
          // neither key is given, so the dialog always has a button to close it.
          if (jsonObject.has(CONFIRM) || jsonObject.has(CANCEL)) {
            confirm = jsonObject.optString(CONFIRM);
            cancel = jsonObject.optString(CANCEL);
          }

          image = jsonObject.optString(IMAGE);
          title = jsonObject.optString(TITLE);

        } catch (Exception e) {
          WXLogUtils.e(TAG + " alert param parse error ", e);
        }
      }

      if (TextUtils.isEmpty(message)) {
        message = "";
      }

      CustomDialog.Builder builder = new CustomDialog.Builder(mWXSDKInstance.getContext()).setTitle(title);

      builder.setTitle(title);
      builder.setMessage(message);

      // A button is added only when its label is non-empty. A click reports success with
      // CNModal("confirm") or CNModal("cancel"), whatever text the button shows.
      if (!TextUtils.isEmpty(confirm)) {
        builder.setPositiveButton(confirm, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            if (callback != null) {
              response.success = true;
              response.data = new CNModal(CONFIRM);
              callback.invoke(WeexManager.getResponseMap(response));
            }
          }
        });
      }
      if (!TextUtils.isEmpty(cancel)) {
        builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            if (callback != null) {
              response.success = true;
              response.data = new CNModal(CANCEL);
              callback.invoke(WeexManager.getResponseMap(response));
            }
          }
        });
      }
      // The back key and outside touches cannot close the dialog, so it is left to the buttons.
      builder.setCancelable(false);
      builder.setCanceledOnTouchOutside(false);
      CustomDialog dialog = builder.create();
      dialog.show();
      // Records the dialog so the module knows which alert is on screen.
      tracking(dialog);
    } else {
      WXLogUtils.e(TAG + " when call alert mWXSDKInstance.getContext() must instanceof Activity");
    }
  }

  /**
   * mDialog points at the shown dialog. The dismiss listener resets it to null so the module stops
   * referencing a dialog that has closed.
   */
  private void tracking(CustomDialog dialog) {
    mDialog = dialog;
    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialog) {
        mDialog = null;
      }
    });
  }

}

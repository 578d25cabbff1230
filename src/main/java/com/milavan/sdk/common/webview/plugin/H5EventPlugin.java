/*
 * Intercepts four H5 container navigation events before the page handles them; onPrepare registers
 * the actions, and interceptEvent decides per action. Web URLs pass through to the container,
 * while any other URL is resolved by Phoenix into a native Intent and started from the event's
 * activity. On page resume it uses the pending pop target and result held in static fields on
 * Otto. If the resumed top page matches the target, it clears the target and delivers the stored
 * result to the web as resumeFromNative; otherwise it finishes that activity. Both methods first
 * hand control to kuramaPatch when it claims them.
 */
package com.milavan.sdk.common.webview.plugin;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.util.H5Utils;
import com.milavan.kurama.patch.IPatch;
import com.milavan.phoenix.IntentReceiver;
import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.util.StringUtil;
import com.milavan.sdk.router.Otto;

public class H5EventPlugin
  extends H5SimplePlugin
{
  private static final String ACTION_ON_PAGE_RESUME = "h5PageResume";
  private static final String ACTION_PUSH_WINDOW = "pushWindow";
  private static final String ACTION_POPTO = "popTo";
  private static final String ACTION_POPWINDOW = "popWindow";
  private static final String TAG = "H5EventPlugin";
  /**
   * When non-null and isNeedFix reports true for a method, that method returns the patch's
   * execFixedMethod result and skips its own body.
   */
  private static IPatch kuramaPatch;
  
  public boolean interceptEvent(final H5Event event, final H5BridgeContext bridgeContext)
  {
	  if ((kuramaPatch != null) && (kuramaPatch.isNeedFix("interceptEvent", event, bridgeContext))) {
		  return (Boolean) kuramaPatch.execFixedMethod("interceptEvent", this, event, bridgeContext);
	  }
	  
    String action = event.getAction();
    // True reports the event as handled here. Only the http branch and the fall-through branch set
    // it back to false, which leaves the event to the container.
    boolean shouldIntercept = true;
    // Resume handling runs only while a pop-with-params target is pending; other resumes fall
    // through to the final else.
    if ((ACTION_ON_PAGE_RESUME.equals(action)) && (Otto.staticPopWithParamsTarget != null))
    {
      String pageUrl = CourierSDK.instance().getH5Service().getTopH5Page().getUrl();
      Log.d(TAG, "_pageURL~~: " + pageUrl + " event.getParam(): " + event);
      // getIndexUrl normalises the top page's URL so it can be compared with the stored target
      // string.
      pageUrl = Otto.getIndexUrl(Uri.parse(pageUrl));
      if (Otto.staticPopWithParamsTarget.equals(pageUrl))
      {
        // The target is cleared before the result is sent, so a later resume does not deliver it
        // again.
        Otto.staticPopWithParamsTarget = null;
        H5Page page = CourierSDK.instance().getH5Service().getTopH5Page();
        if (page != null)
        {
          JSONObject resultJson = new JSONObject();
          resultJson.put("success", true);
          if (Otto.staticPopWithParamsResult != null)
          {
            // The stored result is JSON text, parsed here into an object under "data", and then
            // cleared as well.
            resultJson.put("data", JSONObject.parseObject(Otto.staticPopWithParamsResult));
            Otto.staticPopWithParamsResult = null;
          }
          page.getBridge().sendToWeb("resumeFromNative", resultJson, null);
        }
      }
      else
      {
        // A different page resumed while a target is pending: its activity is finished and the
        // target stays set.
        event.getActivity().finish();
      }
    }
    else if ((ACTION_PUSH_WINDOW.equals(action)) || (ACTION_POPTO.equals(action)) || (ACTION_POPWINDOW.equals(action)))
    {
      final String url = H5Utils.getString(event.getParam(), "url");
      Log.e(TAG, "我拦截到URL了：" + url);
      // "https" already starts with "http", so any http(s) URL passes through. A blank URL or
      // another scheme, such as a custom app scheme, takes the native path.
      if ((StringUtil.isNotBlank(url)) && ((url.startsWith("http")) || (url.startsWith("https"))))
      {
        shouldIntercept = false;
      }
      else
      {
        Phoenix.navigation(event.getActivity(), url).ifIntentNonNullSendTo(new IntentReceiver()
        {
          public void onReceived(@NonNull Intent intent)
          {
            Log.d(TAG, "ifIntentNonNullSendTo: " + intent.getDataString());
            if (ACTION_POPTO.equals(action)) {
              // For popTo, FLAG_ACTIVITY_CLEAR_TOP makes Android reuse an existing instance of the
              // target activity and close the activities above it.
              intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            event.getActivity().startActivity(intent);
          }
        });
        // popTo and popWindow also notify the current top page with h5PageClose after the
        // navigation request; pushWindow does not.
        if ((ACTION_POPTO.equals(action)) || (ACTION_POPWINDOW.equals(action))) {
          CourierSDK.instance().getH5Service().getTopH5Page().sendEvent("h5PageClose", null);
        }
      }
    }
    else
    {
      shouldIntercept = false;
    }
    return shouldIntercept;
  }
  
  public void onPrepare(H5EventFilter filter)
  {
	  if ((kuramaPatch != null) && (kuramaPatch.isNeedFix("onPrepare", filter))) {
		  kuramaPatch.execFixedMethod("onPrepare", this, filter);
		  return;
	  }
	  
    // Only actions added here reach interceptEvent.
    filter.addAction(ACTION_PUSH_WINDOW);
    filter.addAction(ACTION_POPTO);
    filter.addAction(ACTION_POPWINDOW);
    filter.addAction(ACTION_ON_PAGE_RESUME);
  }
}

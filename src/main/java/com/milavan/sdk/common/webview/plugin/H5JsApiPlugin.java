/*
 * Serves a set of JavaScript bridge calls from H5 pages: onPrepare registers the action names, and
 * handleEvent dispatches on the action through one if/else chain. Most branches answer through
 * bridgeContext.sendBridgeResult. Handlers read shared state from the CourierSDK singleton
 * (account, session, location, version, H5 service) and from boolean-only PreferencesUtils
 * storage. The cityPicker field is the only instance state: CNCChooseCity creates it and
 * CNCHideCityPicker dismisses and clears it. Every method first lets the static kuramaPatch take
 * over when it claims that method.
 */
package com.milavan.sdk.common.webview.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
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
import com.milavan.pickview.CityPickerView;
import com.milavan.pickview.city.CityPicker;
import com.milavan.pickview.city.JsonSaveUtil;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.SDKEnv;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.model.PickerResult;
import com.milavan.sdk.common.util.Environment;
import com.milavan.sdk.common.util.PreferencesUtils;
import com.milavan.sdk.common.util.StringUtil;
import com.milavan.sdk.common.webview.model.H5BaseRequestParam;
import com.milavan.sdk.common.weex.model.CNPickModel;
import com.milavan.sdk.common.widget.DatePickerView;
import com.milavan.sdk.user.push.ACCSPushManager;

import java.util.HashMap;
import java.util.Map;

public class H5JsApiPlugin
  extends H5SimplePlugin
{
  public static final String BASE_HYBRID = "getBaseInfo";
  public static final String CHOOSE_CITY = "CNCChooseCity";
  public static final String CHOOSE_DATE = "CNCDatePicker";
  public static final String CN_POP_TO = "cnPopTo";
  public static final String GET_AD_CODE = "getAdCode";
  public static final String GET_LOCATION = "CNCLocation";
  public static final String GET_STORAGE_BY_KEY = "CNCGetItem";
  public static final String GET_VERSION = "CNCGetVersion";
  public static final String HIDE_CHOOSE_CITY_PIKER = "CNCHideCityPicker";
  public static final String IS_COURIER_APP = "CNCIsCourierAPP";
  public static final String LOGOUT = "CNCLogout";
  public static final String NAV_URL = "navurl";
  public static final String ON_ACCS_DATA = "onACCSData";
  public static final String RESUME_FROM_NATIVE = "resumeFromNative";
  public static final String SEND_SMS = "sendMessageSMS";
  public static final String SET_STORAGE_BY_KEY = "CNCSetItem";
  public static final String TAG = "H5JsApiPlugin";
  public static final String USER_TRACK = "userTrack";
  private static IPatch kuramaPatch;
  /**
   * Picker from the latest CNCChooseCity call, kept so a later CNCHideCityPicker can dismiss it;
   * null after a hide.
   */
  private CityPickerView cityPicker;
  
  public boolean handleEvent(final H5Event event, final H5BridgeContext bridgeContext)
  {
	  if ((kuramaPatch != null) && (kuramaPatch.isNeedFix("handleEvent", event, bridgeContext))) {
		  return (Boolean) kuramaPatch.execFixedMethod("handleEvent", this, event, bridgeContext);
	  }
	  
    String action = event.getAction();
    // Stays false for actions with no branch below, including the registered onACCSData and
    // resumeFromNative.
    boolean result = false;
    // Declared at method scope but used only by the CNCLocation branch.
    double longitude;
    double latitude;
    if (BASE_HYBRID.equals(action))
    {
      // getBaseInfo returns the identity the page needs: OpenID as user_id, the current session
      // code, the cp code and the user agent.
      H5BaseRequestParam param = new H5BaseRequestParam();

      param.user_id = CourierSDK.instance().accountService().userInfo().getOpenID();
      
      param.session_code = CourierSDK.instance().accountService().session().getSession();
      
      param.cp_code = CourierSDK.instance().accountService().userInfo().getCpCode();
      
      // The user-agent string is parsed as JSON, so it must be JSON text; fastjson throws on
      // anything else.
      param.user_agent = JSONObject.parseObject(Environment.getUserAgent(CourierSDK.instance().getApplicationContext()));
      
      JSONObject resultJsonParam = new JSONObject();
      resultJsonParam.put("success", true);
      // The param object is put in as is and serialised by fastjson when the result is sent.
      resultJsonParam.put("data", param);
      bridgeContext.sendBridgeResult(resultJsonParam);
      result = true;
    }
    else if (USER_TRACK.equals(action))
    {
      String pageName = H5Utils.getString(event.getParam(), "pageName");
      String userTrackAction = H5Utils.getString(event.getParam(), "action");
      // A missing "param" defaults to an empty object, so the loop simply runs zero times. Each
      // value is stringified, for example {"count":3} becomes "count" -> "3".
      JSONObject param = H5Utils.getJSONObject(event.getParam(), "param", new JSONObject());
      Map<String, String> params = new HashMap<>();
      for (String key : param.getInnerMap().keySet()) {
        params.put(key, param.getString(key));
      }
      // A blank pageName ends the call as handled, with no page update and no hit.
      if (StringUtil.isBlank(pageName))
      {
        Log.e(TAG, "pageName is blank!");
        result = true;
      }
      else
      {
        H5Page page = CourierSDK.instance().getH5Service().getTopH5Page();
        
        // The page name is updated before the action check, so it changes even when the action is
        // blank. The top page's context must be an Activity.
        CNStatisticHelper.updatePageName((Activity)page.getContext().getContext(), pageName);
        if (StringUtil.isBlank(userTrackAction))
        {
          Log.e(TAG, "action is blank!");
          result = true;
        }
        else
        {
          CNStatisticHelper.customHit(pageName, userTrackAction, params);
          result = true;
        }
      }
    }
    else if (CN_POP_TO.equals(action))
    {       
      Log.d("cnPopTo", "action param: " + event.getParam().toJSONString());
      String url = H5Utils.getString(event.getParam(), NAV_URL);
      Log.d("cnPopTo", "url: " + url);
      final JSONObject data = event.getParam().getJSONObject("data");
      if (data != null)
      {
        Uri.Builder buildUpon = Uri.parse(url).buildUpon();
        for (String key : data.keySet()) {
          buildUpon.appendQueryParameter(key, data.getString(key));
        }
        url = buildUpon.build().toString();
      }
      Log.d(TAG, "build url: " + url);
      // With no URL the current activity is simply finished.
      if (StringUtil.isBlank(url))
      {
        event.getActivity().finish();
      }
      else
      {
        Phoenix.navigation(event.getActivity(), url).ifIntentNonNullSendTo(new IntentReceiver()
        {
          public void onReceived(@NonNull Intent intent)
          {
            // CLEAR_TOP brings an existing target activity forward and removes the activities
            // above it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (data != null)
            {
              String jsonString = data.toJSONString();
              intent.putExtra("data", jsonString);
              Log.d("cnPopTo", "putExtra!!!: " + jsonString);
            }
            event.getActivity().startActivity(intent);
          }
        });
        // The current activity is finished right after the navigation request, whether or not
        // Phoenix produced an Intent.
        event.getActivity().finish();
      }
      result = true;
    }
    else if (SEND_SMS.equals(action))
    {
      // Recipients are joined with a trailing semicolon: ["123","456"] gives "smsto:123;456;", and
      // an empty array gives "smsto:" with no recipient.
      String number = "";
      JSONArray phoneArray = H5Utils.getJSONArray(event.getParam(), "phoneNumbers", new JSONArray());
      String content = H5Utils.getString(event.getParam(), "content");
      if (phoneArray.size() > 0)
      {
        int len = phoneArray.size();
        for (int i = 0; i < len; i++) {
          number = number + phoneArray.get(i) + ";";
        }
      }
      Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.setData(Uri.parse("smsto:" + number));
      intent.putExtra("sms_body", content);
      // No bridge result is sent; the page only gets the handled flag.
      event.getActivity().startActivity(intent);
      result = true;
    }
    else if (CHOOSE_CITY.equals(action))
    {
      Context context = CourierSDK.instance().getH5Service().getTopH5Page().getContext().getContext();
      
      // Each call builds a new picker and overwrites the field.
      this.cityPicker = new CityPickerView(context);
      
      this.cityPicker.setSelectListener(new CityPicker.CityPickerListener()
      {
        public void onDrawFinish() {}
        
        public void selected(String province, String adcode, String citycode, String city, String district)
        {
          JSONObject cityJson = new JSONObject();
          cityJson.put("cityName", city);
          cityJson.put("adcode", adcode);
          // Only cityName and adcode go back to the page; province, citycode and district are
          // dropped.
          bridgeContext.sendBridgeResult(cityJson);
        }
      });
      // City data is loaded from the JsonSaveUtil cache file.
      this.cityPicker.setData(JsonSaveUtil.getInstance(context).getJsonFromCacheFile());
      
      this.cityPicker.hideCountry();
      this.cityPicker.show();
      result = true;
    }
    else if (CHOOSE_DATE.equals(action))
    {
      Context context = CourierSDK.instance().getH5Service().getTopH5Page().getContext().getContext();
      
      JSONObject pickParam = event.getParam();
      // Missing date parameters default to empty strings, and "autohide" defaults to true.
      String selectedDate = H5Utils.getString(pickParam, "selectedDate", "");
      String endDate = H5Utils.getString(pickParam, "endDate", "");
      String startDate = H5Utils.getString(pickParam, "startDate", "");
      String dateFormat = H5Utils.getString(pickParam, "dateFormat", "");
      
      DatePickerView.pickDate(context, H5Utils.getString(pickParam, "title", ""), selectedDate, endDate, startDate, dateFormat, H5Utils.getBoolean(pickParam, "autohide", true), new DatePickerView.OnPickListener()
      {
        public void onPick(boolean didFinish, @Nullable String date)
        {
          // Both outcomes report success true; didFinish tells the page whether a date was chosen,
          // and only a finished pick carries data.
          if (didFinish)
          {
            PickerResult pickerResult = new PickerResult();
            pickerResult.setSuccess(true);
            pickerResult.setDidFinish(true);
            pickerResult.setData(new CNPickModel(date));
            JSONObject pickJson = (JSONObject)JSONObject.toJSON(pickerResult);
            bridgeContext.sendBridgeResult(pickJson);
          }
          else
          {
            PickerResult pickerResult = new PickerResult();
            pickerResult.setSuccess(true);
            pickerResult.setDidFinish(false);
            JSONObject pickJson = (JSONObject)JSONObject.toJSON(pickerResult);
            bridgeContext.sendBridgeResult(pickJson);
          }
        }
      });
      result = true;
    }
    else if (GET_STORAGE_BY_KEY.equals(action))
    {
      String key = event.getParam().getString("key");
      // Storage holds booleans only, and a key never set reads as true. For example, an unknown
      // key answers {"value":true}.
      boolean value = PreferencesUtils.getBoolean(key, true);
      JSONObject resultJsonParam = new JSONObject();
      resultJsonParam.put("value", value);
      bridgeContext.sendBridgeResult(resultJsonParam);
      result = true;
    }
    else if (GET_VERSION.equals(action))
    {
      // For app version 1.2 and SDK version 3.4 this gives "1.2(3.4)". Any environment other than
      // ONLINE appends "-" plus the environment name.
      String version = CourierSDK.instance().getAppVersion() + "(" + CourierSDK.instance().getSdkVersion() + ")";
      if (CourierSDK.instance().getSdkEnv() != SDKEnv.ONLINE) {
        version = version + "-" + CourierSDK.instance().getSdkEnv();
      }
      JSONObject resultJsonParam = new JSONObject();
      resultJsonParam.put("version", version);
      bridgeContext.sendBridgeResult(resultJsonParam);
      result = true;
    }
    else if (SET_STORAGE_BY_KEY.equals(action))
    {
      JSONObject resultJsonParam = event.getParam();
      // getBooleanValue yields false when "value" is missing, so a call with only a key stores
      // false.
      PreferencesUtils.putBoolean(resultJsonParam.getString("key"), resultJsonParam.getBooleanValue("value"));
      // An empty object acknowledges the write.
      bridgeContext.sendBridgeResult(new JSONObject());
      result = true;
    }
    else if (GET_AD_CODE.equals(action))
    {
      JSONObject resultJsonParam = new JSONObject();
      // adCode is null when no latest location is available.
      resultJsonParam.put("adCode", CourierSDK.instance().getLatestLocation() == null ? null : CourierSDK.instance().getLatestLocation().getAdCode());
      bridgeContext.sendBridgeResult(resultJsonParam);
      result = true;
    }
    else if (IS_COURIER_APP.equals(action))
    {
      JSONObject resultJsonParam = new JSONObject();
      resultJsonParam.put("isCourierApp", CourierSDK.instance().isCourierAPP());
      bridgeContext.sendBridgeResult(resultJsonParam);
      result = true;
    }
    else if (LOGOUT.equals(action))
    {
      // Logs out and notifies through ACCSPushManager; no bridge result is sent.
      CourierSDK.instance().logout();
      ACCSPushManager.logoutAndSendToApp(1);
      result = true;
    }
    else if (GET_LOCATION.equals(action))
    {
      JSONObject resultJsonParam = new JSONObject();
      // Without a location fix the page receives latitude 0 and longitude 0.
      longitude = 0.0D;
      latitude = 0.0D;
      
      Location location = CourierSDK.instance().getLatestLocation();
      if (location != null)
      {
        longitude = location.getLongitude();
        latitude = location.getLatitude();
      }
      resultJsonParam.put("latitude", latitude);
      resultJsonParam.put("longitude", longitude);
      bridgeContext.sendBridgeResult(resultJsonParam);
      result = true;
    }
    else if (HIDE_CHOOSE_CITY_PIKER.equals(action))
    {
      // The null check makes repeated hides, or a hide with no open picker, harmless.
      if (this.cityPicker != null)
      {
        this.cityPicker.dismiss();
        this.cityPicker = null;
      }
      result = true;
    } 
    return result;
  }
  
  public void onPrepare(H5EventFilter filter)
  {
	  if ((kuramaPatch != null) && (kuramaPatch.isNeedFix("onPrepare", filter))) {
		  kuramaPatch.execFixedMethod("onPrepare", this, filter);
		  return;
	  }
	  
    // onACCSData and resumeFromNative are registered, but handleEvent has no branch for them, so
    // it returns false for both.
    filter.addAction(ON_ACCS_DATA);
    filter.addAction(RESUME_FROM_NATIVE);
    filter.addAction(BASE_HYBRID);
    filter.addAction(USER_TRACK);
    filter.addAction(CN_POP_TO);
    filter.addAction(SEND_SMS);
    filter.addAction(CHOOSE_CITY);
    filter.addAction(CHOOSE_DATE);
    filter.addAction(GET_STORAGE_BY_KEY);
    filter.addAction(SET_STORAGE_BY_KEY);
    filter.addAction(GET_VERSION);
    filter.addAction(GET_AD_CODE);
    filter.addAction(IS_COURIER_APP);
    filter.addAction(LOGOUT);
    filter.addAction(GET_LOCATION);
    filter.addAction(HIDE_CHOOSE_CITY_PIKER);
  }
  
  /**
   * Apart from the patch hook, releasing the plugin does no work; cityPicker is left as it is.
   */
  public void onRelease()
  {
	  if ((kuramaPatch != null) && (kuramaPatch.isNeedFix("onRelease"))) {
		  kuramaPatch.execFixedMethod("onRelease", this);
	  }
  }
}

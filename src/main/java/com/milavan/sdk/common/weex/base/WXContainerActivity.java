/*
 * Hosts a single Weex page inside an Android activity. It reads the page URL and query parameters
 * from the launching intent's data URI and maps the URL to a bundle path through the router
 * presenter. It then creates a WXSDKInstance, renders it into the container view and drives that
 * instance from the activity lifecycle callbacks. The shared mInstance field is used by the render
 * callbacks, the push listener, the broadcast receiver, key dispatch and result handling, which
 * forward native events to the page as global events. onNewIntent and the debug refresh paths
 * replace the instance and render again.
 */
package com.milavan.sdk.common.weex.base;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;
import com.milavan.phoenix.IntentReceiver;
import com.milavan.phoenix.ParameterMaps;
import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.ut.UTPage;
import com.milavan.sdk.common.ut.UTPageConfig;
import com.milavan.sdk.common.ut.UTPageHelper;
import com.milavan.sdk.common.util.BitmapUtils;
import com.milavan.sdk.common.util.CommonUtils;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.util.RLog;
import com.milavan.sdk.common.util.StringUtil;
import com.milavan.sdk.common.weex.constants.CNWXConstant;
import com.milavan.sdk.common.weex.model.CNWXPopParameter;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.milavan.sdk.common.weex.model.WXJSExceptionInfo;
import com.milavan.sdk.router.Otto;
import com.milavan.sdk.router.URLMaps;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.messagebox.MessageCenterManager;
import com.milavan.sdk.user.push.ACCSPushManager;
import com.milavan.sdk.user.push.IACCSListener;
import com.milavan.weex.sdk.model.CNWXKeyEvent;
import com.milavan.weex.sdk.model.CNWXKeyListen;
import com.devilthrone.videoplayer.a.b;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * @brief 所有weex页面的壳
 */
public class WXContainerActivity extends ToolbarActivity implements IWXRenderListener {

	/**
	 * Reference used with fireEvent to send the cncviewappear and cncviewdisappear events to the
	 * page.
	 */
	public static final String WEEX_SDK_ROOT_REF = "_root";

	public static final String ACTION_REFRESH_WEEX = "android.intent.action.REFRESH_WEEX_BROADCAST";

	protected WXSDKInstance mInstance;
	protected ViewGroup mContainer;
	/**
	 * Parameters handed to the page as urlParams: the decoded query values of the intent URI, plus
	 * the query values of the nested url parameter. Rebuilt from scratch in initData and
	 * onNewIntent.
	 */
	protected Map<String, String> paramMap;
	/**
	 * Bundle path or URL produced by mapJsPath, and empty until initData runs. A value under the
	 * app's files directory selects local rendering.
	 */
	protected String url = "";
	protected String loadingStr = "";
	protected String title = "";
	private static final String TAG = "WXContainerActivity";
	private UTPageConfig utPageConfig;
    /**
     * Raw url query parameter before mapping, compared against Otto's pop target in
     * checkAndDoPopWithParameterEvent.
     */
    private String pageURL;
    private boolean isActive = false;
    private String pageName = "";

    /**
     * Insertion order is kept, so dispatchKeyEvent checks listeners in the order they were added
     * and only the first match receives an event.
     */
    private Map<String, CNWXKeyListen> keyListenMap = new LinkedHashMap<>();

	static {
		// Runs once when the class is loaded and provides the native checkCheating and
		// checkCheating2 methods. If the library cannot be loaded, class initialization fails with
		// UnsatisfiedLinkError.
		System.loadLibrary("milavan-security");
	}

	protected final void setContainer(ViewGroup viewGroup) {
		mContainer = viewGroup;
	}

	public final ViewGroup getContainer() {
		return mContainer;
	}

	/** The page's key listeners by name, filled by the CNCKeyListener module. */
	public Map<String, CNWXKeyListen> getKeyListenMap() {
		return keyListenMap;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_REFRESH_WEEX);

		init();
	}

	/**
	 * The order matters. initView must run first so onViewCreated has a container. initData fills
	 * url and paramMap for renderWXJS. createWeexInstance must precede onActivityCreate and
	 * renderWXJS because both dereference mInstance.
	 */
	private void init() {
		showLoadingProgress();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		initView();
		initData();
		createWeexInstance();
		mInstance.onActivityCreate();
		renderWXJS();
		initEvent();
	}

	/**
	 * Detaches this activity as render listener before destroying the instance. Clearing the field
	 * lets the null checks in the lifecycle callbacks skip it.
	 */
	protected void destoryWeexInstance() {
		if (mInstance != null) {
			mInstance.registerRenderListener(null);
			mInstance.destroy();
			mInstance = null;
		}
	}

	/**
	 * Destroys any previous instance first, so each refresh path leaves one live instance
	 * registered to this activity.
	 */
	protected void createWeexInstance() {
		destoryWeexInstance();

		Rect outRect = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);

		mInstance = new WXSDKInstance(this);
		mInstance.registerRenderListener(this);
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.cn_weex_container;
	}


	/**
	 * Does nothing when the router's security rule is empty. Below API 21 it uses checkCheating;
	 * from API 21 on it uses checkCheating2. A true result opens a dialog that closes the page. It
	 * is called from onResume only for the take-home page.
	 */
	public void checkSecurityContext() {
	    String rule = CourierSDK.instance().getSecurityRule();
        boolean isCheating = false;
	    if(!TextUtils.isEmpty(rule)){
            if(Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP){
                isCheating = checkCheating(rule);
            }else{
                isCheating = checkCheating2(rule);
            }
        }
        if(isCheating){
	        showSecurityWarningDialog();
        }


	}

	private native boolean checkCheating(String rule);
	private native boolean checkCheating2(String rule);

	private void showSecurityWarningDialog() {
		// Not cancelable, so back or an outside tap cannot dismiss it. Confirming is the only way
		// out, and it finishes the activity.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.cn_warning)
				.setMessage(R.string.cn_security_warning)
				.setPositiveButton(R.string.cn_confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				}).setCancelable(false);
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * 返回
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// a held key repeats its down event; the page goes back once
			if (event.getRepeatCount() == 0) {
				back();
			}
			// Every back key-down is consumed, so the default back handling never runs; back()
			// finishes the page instead.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Tells the page with a global back event carrying an empty map. If paramMap holds a non-blank
	 * backpage, it opens that route with FLAG_ACTIVITY_CLEAR_TOP. It then finishes in either case.
	 */
	private void back() {
		dismissLoadingProgress();
		// fire back event
		Map<String, Object> params = new HashMap<String, Object>();
		mInstance.fireGlobalEventCallback("back", params);

		if (paramMap != null && StringUtil.isNotBlank(paramMap.get("backpage"))) {
			Phoenix.navigation(this, paramMap.get("backpage"))
					.ifIntentNonNullSendTo(new IntentReceiver() {
						@Override
						public void onReceived(@NonNull Intent intent) {
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
						}
					});
		}
		finish();
	}

	@NonNull
	private String getQueryParameter(Uri uri, String key, String defValue) {
		if(uri == null) {
			Log.e(TAG,"[getQueryParameter] uri is null.");
		} else {
			String value = uri.getQueryParameter(key);
			if(value != null) {
			    defValue = value;
			}
		}
		return defValue;
	}

	private String getUrlFromIntent() {
        Intent intent = getIntent();
        Uri uri = intent.getData();
        return getQueryParameter(uri, "url", "");
    }

	protected void initData() {
		Intent intent = getIntent();
		Uri uri = intent.getData();

		pageURL = getUrlFromIntent();
		// getUTPageName reads url, so url must be assigned before pageName is computed.
		url = CourierSDK.instance().getRouterPresenter().mapJsPath(this, pageURL);
		loadingStr = getQueryParameter(uri, CNWXConstant.WEEX_LOADING_TITLE, getString(R.string.cn_weex_loading_title));

		pageName = getUTPageName();
		
		if(TextUtils.isEmpty(pageName)){
			pageName="WXContainerActivity";
		}
		
		CNStatisticHelper.updatePageName(this,pageName);

		paramMap = new HashMap<>();

		Map<String, String> params = ParameterMaps.encodedQueryParameters(uri);

		/**deal with deep link**/
		for(String param_key : params.keySet()) {
			if (param_key.equals("url")) {
                injectParam(params, param_key);
                paramMap.put(param_key, params.get(param_key));
            }else {
                String tmpValue = params.get(param_key);
                String value = URLDecoder.decode(tmpValue);
                paramMap.put(param_key, value);
            }
		}

		// The debug toolbar appears only in debug builds for URLs containing _wx_tpl; its refresh
		// button rebuilds the instance and renders again. Otherwise the toolbar is hidden and the
		// support action bar is unset.
		if (url.contains("_wx_tpl") && CourierSDK.instance().isDebug()) {
			setTitle("测试专用");
			getToolbar().setNavigationIcon(R.drawable.cn_icon_white_back);
			getToolbar().findViewById(R.id.refresh).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					createWeexInstance();
					renderWXJS();
				}
			});
		} else {
			toolbar.setVisibility(View.GONE);
			setSupportActionBar(null);
		}

		// The toast is the only reaction here; init still goes on to create the instance and call
		// renderWXJS.
		if (TextUtils.isEmpty(url)) {
			Toast.makeText(this, getResources().getString(R.string.cn_weex_empty_url), Toast.LENGTH_SHORT).show();
			return;
		}
	}

	/**
	 * Decodes the whole url value, parses it as a URI and copies its query parameters into
	 * paramMap as returned by encodedQueryParameters, without decoding them a second time.
	 */
	private void injectParam(Map<String, String> params, String param_key) {
		String tmp = params.get(param_key);
		String decode = URLDecoder.decode(tmp);
		Uri parse = Uri.parse(decode);
		Map<String, String> parseQuery = ParameterMaps.encodedQueryParameters(parse);
		for (String p : parseQuery.keySet()) {
			paramMap.put(p, parseQuery.get(p));
		}
	}

	/**
	 * Maps url to a page key through URLMaps.pageMap, then looks that key up in the UT page
	 * config. It returns "WXContainerActivity" when url is unmapped, the pages are empty or the
	 * entry is missing. As a side effect it stores the config in utPageConfig.
	 */
	private String getUTPageName(){
        utPageConfig = UTPageHelper.getConfig(this);
        Map<String,UTPage> ut_pages = utPageConfig.getPages();
        String ut_pageName= "WXContainerActivity";
        Map<String,String> pageMaps = URLMaps.pageMap();

        if(pageMaps.containsKey(url) && !CommonUtils.isEmpty(ut_pages)){
            if(ut_pages.get(pageMaps.get(url))!=null){
               ut_pageName=ut_pages.get(pageMaps.get(url)).ut_page;
            }
        }
		return ut_pageName;
	}

	private void initView() {
		mContainer = (ViewGroup) findViewById(R.id.cn_weex_container);
	}

	/**
	 * A url starting with the files directory path, such as a .js file under getFilesDir(), goes
	 * to renderPageByLocal. Anything else goes to renderPageByURL. Both receive urlParams and
	 * bundleUrl.
	 */
	private void renderWXJS() {
		Map<String, Object> weexParams = new HashMap<>();
		weexParams.put("urlParams", paramMap);
		weexParams.put("bundleUrl", url);
		if (this.url.startsWith(getFilesDir().getAbsolutePath())) {
			RenderUtils.renderPageByLocal(mInstance, "WXContainerActivity", this, url, weexParams);
		} else {
			RenderUtils.renderPageByURL(mInstance, "WXContainerActivity", this, url, weexParams);
		}
	}

	@Override
	public void onViewCreated(WXSDKInstance wxsdkInstance, View view) {
		Log.e(TAG, "WEEX onViewCreated");
		if (mContainer != null) {
			mContainer.removeAllViews();
			mContainer.addView(view);
		}
	}

    /**
     * Becomes true after the first successful render and is not reset when the instance is
     * recreated. From then on, onStart rather than onRenderSuccess fires cncviewappear.
     */
    private boolean isInstanceLoadCompleted = false;

	@Override
	public void onRenderSuccess(WXSDKInstance wxsdkInstance, int width, int height) {
		Log.e(TAG, "WEEX onRenderSuccess");
		dismissLoadingProgress();
        if (!isInstanceLoadCompleted) {
            mInstance.fireEvent(WEEX_SDK_ROOT_REF, "cncviewappear");
            isInstanceLoadCompleted = true;
        }
	}

	@Override
	public void onRefreshSuccess(WXSDKInstance wxsdkInstance, int width, int height) {

	}

	@Override
	public void onException(WXSDKInstance wxsdkInstance, String errCode, String errMsg) {
		dismissLoadingProgress();
		String msg = "加载失败，请稍后再试";

		if (CourierSDK.instance().isDebug()) {
			//测试环境下弹窗提示错误信息
			msg = errCode + errMsg;
		}
		Toast.makeText(wxsdkInstance.getContext(), msg, Toast.LENGTH_SHORT).show();

		// upload log
		RLog.upWeexErrorLog(new WXJSExceptionInfo(mInstance.getInstanceId(), mInstance.getBundleUrl(), errCode, errMsg));
	}

    @Override
    public void onStart() {
        super.onStart();
        if(mInstance != null) {
            mInstance.onActivityStart();
            if (isInstanceLoadCompleted) {
                mInstance.fireEvent(WEEX_SDK_ROOT_REF, "cncviewappear");
            }
        }

    }

	@Override
	public void onResume() {
        isActive = true;
		super.onResume();
        if(mInstance != null) {
            mInstance.onActivityResume();
        }
        checkAndDoPopWithParameterEvent();

        String takeHomeUrl = getUrlByKey(URLMaps.TAKING_HOME);
        if (url.equalsIgnoreCase(takeHomeUrl)) {
            checkSecurityContext();
        }
    }

    /**
     * Otto.staticPopWithParamsTarget is shared static state. When it is null, this page processes
     * its own result data. When it names this page, this page clears it and takes the result.
     * Otherwise this page finishes, so resumed containers close in turn until the target resumes.
     */
    private void checkAndDoPopWithParameterEvent() {
        if (Otto.staticPopWithParamsTarget == null) {
            processResultData();
        } else {
            String current = Otto.getIndexUrl(Uri.parse(getPageURL()));
            if (Otto.staticPopWithParamsTarget.equals(current)) {
                Otto.staticPopWithParamsTarget = null;
                processResultData();
            } else {
                finish();
            }
        }
    }

    @NonNull
    private String getPageURL() {
        if (pageURL == null) {
            pageURL = getUrlFromIntent();
        }
        return pageURL;
    }

    @Override
    public void onPause() {
        isActive = false;
        super.onPause();
        if(mInstance != null) {
            mInstance.onActivityPause();
        }
    }

    @Override
    public void onStop() {
		super.onStop();
        if (mInstance != null) {
            mInstance.fireEvent(WEEX_SDK_ROOT_REF, "cncviewdisappear");
            mInstance.onActivityStop();
        }
    }

    @Override
	public void onDestroy() {
		super.onDestroy();
        if(mInstance != null) {
            mInstance.onActivityDestroy();
        }
		destoryWeexInstance();
        dismissLoadingProgress();
        ACCSPushManager.unregisterListener(pushListener);
		unregisterReceiver(mReceiver);
	}

	@Override
	public String getPageName() {
		return pageName;
	}

	private String getUrlByKey(String key) {
		String result = "";
		Intent intent = Phoenix.navigation(activity, key).getIntent();
		if (intent != null && intent.getData() != null) {
			String target = intent.getData().toString();
			if (target.startsWith("cp://weex?url=")) {
				String url = target.replace("cp://weex?url=", "");
				try {
					result = URLDecoder.decode(url, "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != RESULT_OK) {
			return;
		}

		if (requestCode == 100) {
			handleImage(data);
		} else if (requestCode == 101) {
			Uri selectedImage = data.getData();
			String[] filePathColumn = {MediaStore.Images.Media.DATA};

			Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
			String picturePath = null;
			if (cursor != null) {
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				if (cursor.moveToFirst() && columnIndex >= 0) {
					picturePath = cursor.getString(columnIndex);
				}
				cursor.close();
			}
			handleChooseImage(picturePath);
		}
	}

	/**
	 * Decodes the file and saves it through BitmapUtils with code 101. Only a non-blank saved path
	 * is sent to the page as a choose-photo result.
	 */
	private void handleChooseImage(String filePath) {
		Uri imageUri = null;
		if (!TextUtils.isEmpty(filePath)) {
			Bitmap bitmap = BitmapFactory.decodeFile(filePath);
			String path = BitmapUtils.saveImage(this, bitmap, filePath, 101);
			if (StringUtil.isNotBlank(path)) {
				imageUri = Uri.parse(path);
				showImageToWeex(imageUri, CNWXConstant.REQUEST_TYPE_CHOOSE_PHOTO);
			}
		}
	}

	/**
	 * Hands data back to the calling activity with RESULT_OK and closes this page.
	 */
	public void handleResult(int requestCode, Intent data) {
		setResult(RESULT_OK, data);
		finish();
	}

	/**
	 * 拍照后返回的数据
	 *
	 * @param oriData data
	 */
	public void handleImage(Intent oriData) {
		// A null intent falls back to BitmapUtils.getUri(this, false). Otherwise the intent's data
		// is used, which stays null when only extras exist. After a successful save, a null URI is
		// again replaced by that fallback.
		Uri imageUri = null;
		if (null == oriData) {
			imageUri = BitmapUtils.getUri(this, false);
		} else if (null != oriData.getData() || null != oriData.getExtras()) {
			imageUri = oriData.getData();
		}
		if (BitmapUtils.saveBitmap(this, imageUri, oriData, 100)) {
			showImageToWeex(null == imageUri ? BitmapUtils.getUri(this, false) : imageUri, CNWXConstant.REQUEST_TYPE_TAKE_PHOTO);
		}
	}

	public void showImageToWeex(Uri imageUri, String function) {
		if (null == imageUri || TextUtils.isEmpty(imageUri.getPath())) {
			return;
		}
		Log.e(TAG, "remoteFilePath:" + imageUri.getPath());
		CNWXResponse response = new CNWXResponse();
		JSONObject obj = new JSONObject();
		obj.put("photoURL", PREFIX_FILE + imageUri.getPath());
		response.success = true;
		response.data = obj;
		WeexManager.invokeAndKeepAlive(function, response);
	}

	private static final String PREFIX_FILE = "file://";

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);

		pageURL = getUrlFromIntent();
		url = CourierSDK.instance().getRouterPresenter().mapJsPath(this, pageURL);
		paramMap = new HashMap<>();
		Map<String, String> params = ParameterMaps.encodedQueryParameters(getIntent().getData());
		/**deal with deep link**/
		for (String param_key : params.keySet()) {
			if (param_key.equals("url")) {
				injectParam(params, param_key);
				paramMap.put(param_key, params.get(param_key));
			}else {
				String tmpValue = params.get(param_key);
				String value = URLDecoder.decode(tmpValue);
				paramMap.put(param_key, value);
			}
		}

		createWeexInstance();
		renderWXJS();
	}

	/**
	 * Extras are removed after reading. The parcel's data wins; if it has none, a non-null
	 * Otto.staticPopWithParamsResult is used and cleared. The plain data extra is used only when
	 * neither is present. Any result is parsed as a JSON object and fired as resumeFromNative with
	 * success true.
	 */
	private void processResultData() {
        Intent intent=getIntent();
        Bundle bundle=intent.getExtras();
        CNWXPopParameter para = null;
        String data = null;

        if(bundle!=null){
            para=bundle.getParcelable(CNWXConstant.WEEX_RESULT_DATA);
            data = bundle.getString("data");
            Log.d(TAG, "processResultData: "+data);
            // handed to the page once, not again on each later resume
            intent.removeExtra(CNWXConstant.WEEX_RESULT_DATA);
            intent.removeExtra("data");
        }
        if(para!=null && para.data!=null){
            data=para.data;
        }else if (Otto.staticPopWithParamsResult!=null) {
            data = Otto.staticPopWithParamsResult;
            Otto.staticPopWithParamsResult = null;
        }

        if(data!=null){
            JSONObject jsonObject= JSON.parseObject(data);
					Log.d(TAG, "data jsonObject: "+jsonObject);
            Map<String, Object> params=new HashMap<String, Object>();
            params.put("data",jsonObject);
            params.put("success",true);
            mInstance.fireGlobalEventCallback("resumeFromNative", params);
        }

    }

	/**
	 * Each push payload is parsed as a JSON object and forwarded as onACCSData. The listener is
	 * registered in initEvent and unregistered in onDestroy.
	 */
	private IACCSListener pushListener = new IACCSListener() {
		@Override
		public void onData(String data, String msgId) throws Exception {

			Log.i(TAG, "push消息: " + data);

			JSONObject jsonObject = JSON.parseObject(data);
			mInstance.fireGlobalEventCallback("onACCSData", jsonObject);
		}
	};

	/**
	 * An unread-count change fires onMessageCountChange with the current count.
	 * DEBUG_INSTANCE_REFRESH re-renders only for _wx_tpl pages in debug builds, the same condition
	 * that shows the toolbar refresh.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("milavan.cpsdk.message.unread.count.change")) {
				final Map<String, Object> params = new HashMap<String, Object>();
				params.put("messageCount", MessageCenterManager.getUnreadMessageCount());
				mInstance.fireGlobalEventCallback("onMessageCountChange", params);
			} else if (intent.getAction().equals("DEBUG_INSTANCE_REFRESH")) {
				if (url.contains("_wx_tpl") && CourierSDK.instance().isDebug()) {
					Log.i(TAG, "[DEBUG]:weex page refresh");
					createWeexInstance();
					renderWXJS();
				}
			}
		}
	};
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		Log.d(TAG, "onConfigurationChanged");

		Map<String,Object> params = new HashMap<String,Object>();
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			params.put("orientation", "portrait");  // 竖屏
		} else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			params.put("orientation", "landscape"); // 横屏
		}
		mInstance.fireGlobalEventCallback("onConfigurationChanged", params);

		// 重新刷新weex界面
		int width = b.a(this);
		int height = b.b(this);
		mInstance.setSize(width, height);
	}
	/**
	 * Called at the end of init, after rendering has started; both registrations are undone in
	 * onDestroy.
	 */
	private void initEvent() {
		ACCSPushManager.registerListener(pushListener);

		IntentFilter filter = new IntentFilter();
		filter.addAction("DEBUG_INSTANCE_REFRESH");
		filter.addAction("milavan.cpsdk.message.unread.count.change");
		registerReceiver(mReceiver, filter);

	}

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean match = false;
        for (CNWXKeyListen listen : keyListenMap.values()) {
            if (listen.jsCallback != null && listen.keyCode == event.getKeyCode()) {
                if (listen.action >= 0 && listen.action != event.getAction()) {
                    continue;
                }
                match = true;
                CNWXKeyEvent keyEvent = new CNWXKeyEvent();
                keyEvent.action = event.getAction();
                keyEvent.keyCode = event.getKeyCode();
                keyEvent.downTime = event.getDownTime();
                keyEvent.eventTime = event.getEventTime();
                keyEvent.repeatCount = event.getRepeatCount();
                keyEvent.flags = event.getFlags();
                listen.jsCallback.invokeAndKeepAlive(keyEvent);
                break;
            }
        }
        if (!match) {
            return super.dispatchKeyEvent(event);
        }
        return true;
    }
}

/*
 * Hosts the profile page. onCreate places a PersonCenterFragment in its container and asks the
 * server whether to show a dispatch-area prompt, and onResume refreshes the red point on the
 * toolbar's message center menu. The query runs through a Chain2 workflow that posts
 * DispatchAreaDialogRequest, unwraps the TopDataWrap, and builds and shows a CustomDialog only
 * when the response asks for it. Each method first checks the static patch: when patch is set and
 * isNeedFix returns true for that method, execFixedMethod runs in its place and the normal body is
 * skipped.
 */
package com.milavan.sdk.user.profile.activity;

import android.content.DialogInterface;
import android.os.Bundle;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.kurama.patch.IPatch;
import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.common.constants.CNApis;
import com.milavan.sdk.common.util.StringUtil;
import com.milavan.sdk.common.widget.CustomDialog;
import com.milavan.sdk.router.URLMaps;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;
import com.milavan.sdk.user.MessageCenterMenu;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.api.ApiPostParam;
import com.milavan.sdk.user.profile.PersonCenterFragment;
import com.litesuits.http.annotation.HttpMethod;
import com.litesuits.http.annotation.HttpUri;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.request.param.HttpParam;
import com.litesuits.http.request.param.HttpReplace;

import workflow.Chain2;
import workflow.function.EndTask;
import workflow.function.Task2;

public class PersonCenterActivity extends ToolbarActivity {

    /**
     * Fields are filled from the response JSON under the named keys; the two flags are boxed
     * Booleans.
     */
    static class DispatchAreaResponse {
        @JSONField(name = "title")
        public String title;
        @JSONField(name = "message")
        public String message;
        @JSONField(name = "show_dialog")
        public Boolean showDialog;
        @JSONField(name = "show_negative_button")
        public Boolean showNegativeButton;
    }

    /**
     * All field values are read once, when the request object is constructed. apiUrl is
     * substituted into the {url} placeholder of the URI.
     */
    @HttpMethod(HttpMethods.Post)
    @HttpUri("{url}")
    private static class DispatchAreaDialogRequest extends ApiPostParam<DispatchAreaResponse> {
        @HttpParam("cp_code")
        public String cp_code = CourierSDK.instance().accountService().userInfo().getCpCode();
        @HttpReplace("url")
        String apiUrl = CNApis.getHttpsUrl();
        /**
         * Sent as "longitude,latitude" from the latest known location, or as "0.0,0.0" when no
         * location is available.
         */
        @HttpParam("location")
        public String location = (CourierSDK.instance().getLatestLocation() != null ?
                CourierSDK.instance().getLatestLocation().getLongitude() + "," + CourierSDK.instance().getLatestLocation().getLatitude() : "0.0,0.0");

        @Override
        public String methodName() {
            return "milavan.yima.sdk.delivery.area.config.query";
        }
    }

    /**
     * Title and message are set only when they are non-blank. showNegativeButton controls three
     * things together: whether a negative button appears, whether back cancels the dialog, and
     * whether an outside touch closes it. When it is false, the only way out is the positive
     * button, which opens the dispatch-area setting page.
     */
    private CustomDialog createDialog(DispatchAreaResponse wrap) {
        if(patch != null && patch.isNeedFix("createDialog", wrap)) {
            return (CustomDialog) patch.execFixedMethod("createDialog", this, wrap);
        }
        CustomDialog.Builder builder = new CustomDialog.Builder(PersonCenterActivity.this);
        if (StringUtil.isNotBlank(wrap.title)) {
            builder.setTitle(wrap.title);
        }
        if (StringUtil.isNotBlank(wrap.message)) {
            builder.setMessage(wrap.message);
        }
        if (wrap.showNegativeButton) {
            builder.setNegativeButton("暂不设置", null);
        }
        builder.setCancelable(wrap.showNegativeButton)
                .setCanceledOnTouchOutside(wrap.showNegativeButton)
                .setPositiveButton("马上设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Phoenix.navigation(PersonCenterActivity.this, URLMaps.getTakingDispatchAreaSettingPage()).start();
                    }
                });
        return builder.create();
    }

    private void showDispatchAreaDialog() {
        if(patch != null && patch.isNeedFix("showDispatchAreaDialog")) {
            patch.execFixedMethod("showDispatchAreaDialog", this);
            return;
        }
        // The steps run in order. The request's result goes to the filter task, which returns its
        // data field. The end task then shows the dialog only if showDialog is true. Cancellation
        // is tied to this activity through ApiHandler.defaultCancelable, and failures go to the
        // default error listener.
        Chain2.empty()
                .map(new DispatchAreaDialogRequest().startAction())
                .filter(new Task2<TopDataWrap<DispatchAreaResponse>, DispatchAreaResponse>() {
                    @Override
                    public DispatchAreaResponse call(TopDataWrap<DispatchAreaResponse> data) {
                        return data.data;
                    }
                })
                .flatMap(new EndTask<DispatchAreaResponse>() {
                    @Override
                    public void end(DispatchAreaResponse data) {
                        if (data.showDialog) {
                            createDialog(data).show();
                        }
                    }
                })
                .setCancelable(ApiHandler.defaultCancelable(this))
                .setErrorListener(ApiHandler.defaultErrorListener())
                .getWorkflow();
    }

    /**
     * Shared by all instances; when it is null, each method runs its normal body.
     */
    static private IPatch patch;
    private MessageCenterMenu messageCenterMenu;
    private PersonCenterFragment personCenterFragment;

    @Override
    protected int getLayoutResource() {
        if(patch != null && patch.isNeedFix("getLayoutResource")) {
            return (int) patch.execFixedMethod("getLayoutResource", this);
        }
        return R.layout.cn_person_center_activity_layout;
    }

    @Override
    public String getPageName() {
        if(patch != null && patch.isNeedFix("getPageName")) {
            return (String) patch.execFixedMethod("getPageName", this);
        }
        return "Page_CNDTakingSDK_Me";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if(patch != null && patch.isNeedFix("onCreate", savedInstanceState)) {
            patch.execFixedMethod("onCreate", this, savedInstanceState);
            return;
        }
        super.onCreate(savedInstanceState);

        getToolbar().setNavigationIcon(R.drawable.cn_icon_white_back);

        messageCenterMenu = (MessageCenterMenu) getToolbar().findViewById(R.id.message_center);
        personCenterFragment = new PersonCenterFragment();
        // The fragment is replaced rather than added, so a container that already holds a fragment
        // ends up with only the new one. The dispatch-area query runs on every onCreate call.
        getSupportFragmentManager().beginTransaction().replace(R.id.cn_person_center_fragment_container, personCenterFragment).commit();
        showDispatchAreaDialog();
    }

    @Override
    protected void onDestroy() {
        if(patch != null && patch.isNeedFix("onDestroy")) {
            patch.execFixedMethod("onDestroy", this);
            return;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if(patch != null && patch.isNeedFix("onPause")) {
            patch.execFixedMethod("onPause", this);
            return;
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if(patch != null && patch.isNeedFix("onResume")) {
            patch.execFixedMethod("onResume", this);
            return;
        }
        super.onResume();
        // messageCenterMenu is assigned in onCreate, which the lifecycle runs before onResume.
        messageCenterMenu.showRedPoint();
    }
}

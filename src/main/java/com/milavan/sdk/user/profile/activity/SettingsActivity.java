/*
 * Shows the settings screen as a vertical RecyclerView list: an auto-work check box row followed
 * by a version row. Inside the courier app only, it also shows a logout button that asks for
 * confirmation. onCreate calls initData before initView because the adapter is built from mList,
 * which initData creates and fills. Like the profile activity, each method defers to the static
 * patch when patch claims that method.
 */
package com.milavan.sdk.user.profile.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.milavan.kurama.patch.IPatch;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.SDKEnv;
import com.milavan.sdk.common.base.MTSimpleAdapter.adapter.RecyclerAdapter;
import com.milavan.sdk.common.base.MTSimpleAdapter.bean.IItemBean;
import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.common.util.PreferencesUtils;
import com.milavan.sdk.common.widget.CustomDialog;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.push.ACCSPushManager;

import java.util.ArrayList;
import java.util.List;

public class SettingsActivity extends ToolbarActivity {

    static private IPatch patch;
    private RecyclerAdapter mAdapter;
    private List<IItemBean> mList;
    private RecyclerView mRecyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if(patch != null && patch.isNeedFix("onCreate", savedInstanceState)) {
            patch.execFixedMethod("onCreate", this, savedInstanceState);
            return;
        }
        super.onCreate(savedInstanceState);
        getToolbar().setNavigationIcon(R.drawable.cn_icon_blue_back);
        initData();
        initView();
    }

    @Override
    protected int getLayoutResource() {
        if(patch != null && patch.isNeedFix("getLayoutResource")) {
            return (int) patch.execFixedMethod("getLayoutResource", this);
        }
        return R.layout.cn_activity_setting;
    }

    private void initData() {
        if(patch != null && patch.isNeedFix("initData")) {
            patch.execFixedMethod("initData", this);
            return;
        }
        // A new list is made on each call. initView must run after this so the adapter receives
        // the filled list.
        mList = new ArrayList<>();
        getSettingsData();
    }

    private void getSettingsData() {
        if(patch != null && patch.isNeedFix("getSettingsData")) {
            patch.execFixedMethod("getSettingsData", this);
            return;
        }
        // Defaults to true when the preference has never been written. CheckBoxItemProvider writes
        // it after a successful server update, so the box shows the last state the server
        // accepted.
        boolean checked = PreferencesUtils.getBoolean("auto_work", true);
        mList.add(new CheckBoxItem("自动上班", "每天早上8点自动开始上班", checked));

        mList.add(new SettingItem("版本", getVersion()));
    }

    private String getVersion() {
        if(patch != null && patch.isNeedFix("getVersion")) {
            return (String) patch.execFixedMethod("getVersion", this);
        }
        // Example: app version 5.2 and SDK version 1.8 give "版本: 5.2(1.8)". Outside the ONLINE
        // environment, the environment's string form is appended after a dash.
        String version = "版本: " + CourierSDK.instance().getAppVersion() + "(" + CourierSDK.instance().getSdkVersion() + ")";
        if (CourierSDK.instance().getSdkEnv() != SDKEnv.ONLINE) {
            version += "-" + CourierSDK.instance().getSdkEnv();
        }
        return version;
    }

    private void initView() {
        if(patch != null && patch.isNeedFix("initView")) {
            patch.execFixedMethod("initView", this);
            return;
        }
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mAdapter = new RecyclerAdapter(this, mList);
        // Both providers are registered because mList holds both SettingItem and CheckBoxItem
        // entries.
        mAdapter.addProvider(SettingItemProvider.class);
        mAdapter.addProvider(CheckBoxItemProvider.class);
        mRecyclerView.setAdapter(mAdapter);

        // The bottom layout with the logout button is made visible only here; otherwise it keeps
        // whatever visibility the layout gives it.
        if (CourierSDK.instance().isCourierAPP()){
            findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.logout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel, back or an outside touch closes the dialog without logging out. Only
                    // the positive button logs the SDK out and then calls ACCSPushManager.
                    new CustomDialog.Builder(SettingsActivity.this)
                            .setTitle("裹裹包裹侠")
                            .setMessage("确认退出应用吗？")
                            .setCancelable(true)
                            .setCanceledOnTouchOutside(true)
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    CourierSDK.instance().logout();
                                    ACCSPushManager.logoutAndSendToApp(1);
                                }
                            })
                            .create()
                            .show();
                }
            });
        }
    }
}

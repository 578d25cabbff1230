/*
 * Shows the change log and lets the user check for an app update while on Wi-Fi. A click goes
 * through checkForUpdate, which reads the shared UpdateManager state and then either reports a
 * check or download already running, offers installation, or starts a check with updateListener.
 * That listener then drives the toasts and the update and install dialogs. A destroyed flag set in
 * onDestroy keeps late callbacks from opening dialogs on a closed screen.
 */
package com.ixvoro.android.bexrunnerguoguo.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixvoro.android.androidlibs.autoupdate.UpdateListener;
import com.ixvoro.android.androidlibs.common.device.WifiUtil;
import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.bexrunnerguoguo.R;
import com.ixvoro.android.bexrunnerguoguo.log.LogUtils;
import com.ixvoro.android.bexrunnerguoguo.util.UpdateManager;
import com.ixvoro.android.bexrunnerguoguo.view.ChangeLogView;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

public class ChangeLogActivity extends Activity {

    private AlertDialog progressDialog;
    private long downloadProgress;   // 下载进度
    /**
     * Set only in onDestroy and read by the listener, because update callbacks can arrive after
     * the screen is gone.
     */
    private boolean destroyed;
    @Bind(R.id.update_history_view)
    ChangeLogView mChangeLogView;
    @Bind(R.id.check_btn)
    Button mCheckBtn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log);
        // Must run after setContentView and before the bound fields are used, since it fills
        // mChangeLogView and mCheckBtn from the inflated layout.
        ButterKnife.bind(this);
        getActionBar().setTitle("版本更新");
        mChangeLogView.loadDefault();
        mCheckBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Answers.getInstance().logCustom(new CustomEvent("upgrade").putCustomAttribute("type", "onClick"));
                WifiUtil wifiUtil = new WifiUtil(ChangeLogActivity.this);
                // The click goes on to checkForUpdate only when checkWifi returns true; otherwise
                // nothing beyond the logged event happens here.
                if (wifiUtil.checkWifi()) {
                    checkForUpdate();
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

    /**
     * The branches are tested in order, so a click during a check or download only shows a toast,
     * a finished download goes straight to the install dialog, and only an idle manager starts a
     * new check.
     */
    private void checkForUpdate() {
        if (UpdateManager.getInstance().isChecking()) {
            ToastUtil.show(this, "正在检测，请等待...");
        } else if (UpdateManager.getInstance().isDownloading()) {
            ToastUtil.show(this, "正在下载，请等待...");
        } else if (UpdateManager.getInstance().isUpdateReady()) {
            UpdateManager.getInstance().showInstallDialog(this);
        } else {
            UpdateManager.getInstance().checkUpdate(this, updateListener);
        }
    }


    UpdateListener updateListener = new UpdateListener() {
        @Override
        public void onCheckStart() {
            ToastUtil.show(ChangeLogActivity.this, "开始检测更新");
        }

        @Override
        public void onCheckResult(boolean hasUpdate) {
            // A finishing or destroyed activity has no usable window for a dialog, so late results
            // are dropped.
            if (isFinishing() || destroyed) {
                return;
            }
            if (hasUpdate) {
                ToastUtil.show(ChangeLogActivity.this, "检查到可用更新");
                UpdateManager.getInstance().showUpdateDialog(ChangeLogActivity.this);
            } else {
                ToastUtil.show(ChangeLogActivity.this, "无可用更新！");
            }

        }

        @Override
        public void onCheckError(String s, Throwable e) {
            LogUtils.error(s, e);
        }

        @Override
        public void onDownloadStart() {
            ToastUtil.showMessage("开始下载，请等待...", ChangeLogActivity.this);
        }

        @Override
        public void onDownloadProgress(long progress) {
            // The value is shown as a percentage, so a progress of 42 gives a message ending in
            // "42%".
            downloadProgress = progress;
            if (progressDialog != null) {
                progressDialog.setMessage("正在下载更新包···" + progress + "%");
            }
        }

        @Override
        public void onDownloadComplete() {
            // The dialog is dismissed before the lifecycle check, so it closes even when the
            // screen is already going away.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (isFinishing() || destroyed) {
                return;
            }
            UpdateManager.getInstance().showInstallDialog(ChangeLogActivity.this);
        }

        @Override
        public void onDownloadError(String errMsg, Throwable e) {
            LogUtils.error(errMsg, e);
        }
    };
}

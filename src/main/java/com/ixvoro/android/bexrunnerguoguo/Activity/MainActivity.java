/*
 * Acts as the home screen: it resets a saved login flag, checks for an app update when on Wi-Fi,
 * and opens a user-info screen, settings, or the courier SDK's order-taking screen. Opening that
 * screen first logs the current session's user into the SDK, showing a loading dialog and keeping
 * the button unclickable until a login callback arrives. While an update downloads, the back key
 * shows the download progress dialog; otherwise it takes two presses to exit. The update callbacks
 * and onDestroy share the destroyed flag and updateDialog, and the callbacks skip the update and
 * install dialogs once the activity is finishing or destroyed.
 */
package com.ixvoro.android.bexrunnerguoguo.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.ixvoro.android.androidlibs.autoupdate.UpdateCallback;
import com.ixvoro.android.androidlibs.common.device.WifiUtil;
import com.ixvoro.android.androidlibs.common.dialog.LoadingDialog;
import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.bexrunnerguoguo.R;
import com.ixvoro.android.bexrunnerguoguo.config.AppPreferences;
import com.ixvoro.android.bexrunnerguoguo.log.LogUtils;
import com.ixvoro.android.bexrunnerguoguo.util.TimedFlag;
import com.ixvoro.android.bexrunnerguoguo.util.UpdateManager;
import com.ixvoro.android.bexrunnerguoguo.util.UserSession;
import com.milavan.sdk.CNCourierSDK;
import com.milavan.sdk.user.LoginError;
import com.milavan.sdk.user.LoginListener;
import com.milavan.sdk.user.entity.UserInfo;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

public class MainActivity extends Activity {

    private final String className = MainActivity.class.getName();
    /**
     * Last percentage reported by the download callback; onBackPressed reads it to fill the
     * progress dialog.
     */
    private long downloadProgress;

    private ImageView guoguoButton;

    private AlertDialog updateDialog;
    /**
     * Set in onDestroy; the update callbacks check it along with isFinishing before showing
     * dialogs.
     */
    private boolean destroyed;

    /**
     * Records a recent first back press; handleBackExit reads and sets it.
     */
    private TimedFlag backPressHelper = new TimedFlag();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // 重置果果初始化状态
        AppPreferences.setGuoguoInitSuccessful(false);
        // The flag reset above is set back to true only by a successful SDK login.
        guoguoButton = (ImageView) findViewById(R.id.guoguo_btn);
        WifiUtil wifiUtil = new WifiUtil(this);
        // The update check runs only on Wi-Fi.
        if (wifiUtil.isWifiConnected()) {
            checkForUpdate();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.i("mainactivity", "into--[onNewIntent]");
        super.onNewIntent(intent);
        int flags = intent.getFlags();
        // An intent delivered with FLAG_ACTIVITY_CLEAR_TOP finishes this activity, and the intent
        // is still stored with setIntent.
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            finish();
        }
        setIntent(intent);
    }

    private void checkForUpdate() {
        // The checks run in order: a check or download in progress only shows a toast, a finished
        // download goes straight to the install dialog, and only otherwise does a new check start
        // with updateListener.
        if (UpdateManager.getInstance().isChecking()) {
            ToastUtil.show(MainActivity.this, "正在检测，请等待...");
        } else if (UpdateManager.getInstance().isDownloading()) {
            ToastUtil.show(MainActivity.this, "正在下载，请等待...");
        } else if (UpdateManager.getInstance().isUpdateReady()) {
            UpdateManager.getInstance().showInstallDialog(MainActivity.this);
        } else {
            UpdateManager.getInstance().checkUpdate(MainActivity.this, updateListener);
        }
    }

    UpdateCallback updateListener = new UpdateCallback() {
        @Override
        public void onCheckStart() {
        }

        @Override
        public void onCheckFinished(boolean hasUpdate) {
            // Dialogs need a live activity, so nothing is shown once it is finishing or destroyed.
            if (!MainActivity.this.isFinishing() && !destroyed && hasUpdate) {
                ToastUtil.show(MainActivity.this, "检查到可用更新");
                UpdateManager.getInstance().showUpdateDialog(MainActivity.this);
            }
        }

        @Override
        public void onCheckError(String s, Throwable ex) {
            LogUtils.error(s, ex);
        }

        @Override
        public void onDownloadStart() {
            ToastUtil.showText("开始下载，请等待...", MainActivity.this);
        }

        @Override
        public void onDownloadProgress(long progress) {
            // Stored even when no dialog exists, so a dialog opened later by the back key starts
            // at the current percentage.
            MainActivity.this.downloadProgress = progress;
            if (MainActivity.this.updateDialog != null) {
                MainActivity.this.updateDialog.setMessage("正在下载更新包···" + progress + "%");
            }
        }

        @Override
        public void onDownloadComplete() {
            // The progress dialog is dismissed even if the activity is gone, before the install
            // dialog is offered.
            if (MainActivity.this.updateDialog != null && updateDialog.isShowing()) {
                MainActivity.this.updateDialog.dismiss();
            }
            if (!MainActivity.this.isFinishing() && !destroyed) {
                UpdateManager.getInstance().showInstallDialog(MainActivity.this);
            }
        }

        @Override
        public void onDownloadError(String s, Throwable ex) {
            LogUtils.error(s, ex);
        }
    };

    public void onClickToInfo(View v) {
        Answers.getInstance().logCustom(new CustomEvent("personInfo").putCustomAttribute("type", "onClick"));

        Intent intent = new Intent(this, UserDataActivity.class);
        startActivity(intent);
    }

    public void onClickToSetting(View v) {
        Answers.getInstance().logCustom(new CustomEvent("forwardToSetting").putCustomAttribute("type", "onClick"));

        Intent intent = new Intent(this, SettingActivity.class);
        startActivity(intent);
    }

    public void onClickToForwardGUOGUO(View view) {
        forwardToGuoguo();
    }

    private void forwardToGuoguo() {
        loginGuoguo();
    }

    /**
     * 登录果果。
     */
    private void loginGuoguo() {
        Log.i("initUserInfo", "---initGuoGuoUserInfo----");
        LoadingDialog.show(this, "请等待 ...");
        // Blocks repeat taps while the login is in flight; both login callbacks below restore it.
        guoguoButton.setClickable(false);
        //实例化一个登录用户数据
        UserInfo user = new UserInfo();

        //公司cp码
        user.setCpCode("YOUR_CP_CODE");
        //平台ID
        user.setUserId(UserSession.getHsUserGuid());
        // 真实姓名
        user.setName(UserSession.getUserName());
        // 工号
        user.setEmployeeNo(UserSession.getHsUserGuid());
        // 职位
        user.setDuty("2");
        // 城市名
        user.setCity(UserSession.getUser().siteCity);
        // 公司名
        user.setCompany("示例公司");
        // 公司类型
        user.setCompanyType(Integer.valueOf("3"));
        // 站点
        user.setWorkStation(UserSession.getSiteName());

        // The user id and the employee number are both filled from the same session GUID. Both
        // callbacks dismiss the loading dialog and re-enable the button; only success stores the
        // init flag as true and opens the order-taking screen.
        CNCourierSDK.instance().login(user,
                new LoginListener() {

                    @Override
                    public void onSuccess() {
                        Log.i("initUserInfo", "---successful----");
                        LoadingDialog.dismiss();
                        guoguoButton.setClickable(true);
                        AppPreferences.setGuoguoInitSuccessful(true);
                        CNCourierSDK.instance().navigateToTakingOrder(MainActivity.this);
                        Answers.getInstance().logCustom(new CustomEvent("guoguo").putCustomAttribute("type", "click"));
                    }

                    @Override
                    public void onFailure(LoginError error) {
                        Log.i("initUserInfo", "---failed----");
                        LoadingDialog.dismiss();
                        guoguoButton.setClickable(true);
                        AppPreferences.setGuoguoInitSuccessful(false);
                        ToastUtil.show(MainActivity.this, error.message);
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // While a download runs, back never exits; it shows a non-cancelable dialog whose button
        // cancels the update, built once and then reused with its message refreshed from
        // downloadProgress.
        if (UpdateManager.getInstance().isDownloading()) {
            String msg = "正在下载更新包···" + downloadProgress + "%";
            if (updateDialog == null) {
                this.updateDialog = new AlertDialog.Builder(this).setTitle("更新下载").setCancelable(false).setMessage(msg)
                        .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                UpdateManager.getInstance().cancelUpdate();
                            }
                        }).show();
            } else {
                updateDialog.setMessage(msg);
                updateDialog.show();
            }
        } else {
            handleBackExit();
        }
    }

    private void handleBackExit() {
        // The first press only shows a toast and marks the flag; a second press while the flag
        // still reports busy stores enter_app as false and finishes.
        if (backPressHelper.isBusy()) {
            saveEnterAppFlag(false);
            finish();
        } else {
            ToastUtil.showText("再按一次退出程序", this);
            backPressHelper.markBusy();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Read by the update callbacks, which can still fire after this point.
        destroyed = true;
        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.dismiss();
        }
        // The SDK user logged in by loginGuoguo is logged out whenever this activity is destroyed.
        CNCourierSDK.instance().logout();
    }

    private void saveEnterAppFlag(boolean enter) {
        SharedPreferences sharedPref = getSharedPreferences("app_preferences", MODE_PRIVATE);
        // apply writes asynchronously, so the flag is saved without holding up the finish that
        // follows.
        sharedPref.edit().putBoolean("enter_app", enter).apply();
    }
}

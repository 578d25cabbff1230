/*
 * Launch screen that chooses between the login screen and the main screen. startLoading starts a
 * background thread in which prepareApp runs the StartupManager checks and may re-check saved
 * credentials with the server. It then waits until at least 1.5 seconds have passed since loading
 * began and posts 1 (main) or 0 (login) to SplashHandler. The handler is created when the activity
 * is constructed, so navigation runs on the main thread. A permission result restarts the same
 * loading path.
 */
package com.ixvoro.android.bexrunnerguoguo.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.ixvoro.android.androidlibs.common.security.SecurityUtil;
import com.ixvoro.android.bexrunnerguoguo.R;
import com.ixvoro.android.bexrunnerguoguo.startup.StartupManager;
import com.ixvoro.android.bexrunnerguoguo.request.LoginRequest;
import com.ixvoro.android.bexrunnerguoguo.bean.UserValidationResult;
import com.ixvoro.android.bexrunnerguoguo.config.AppPreferences;
import com.ixvoro.android.bexrunnerguoguo.log.LogUtils;
import com.ixvoro.android.bexrunnerguoguo.util.UserSession;

public class SplashActivity extends Activity {
    private long startTime;
    private Context context;

    SplashHandler handler;
    private StartupManager startupChecker;

    public SplashActivity() {
        context = this;

        handler = new SplashHandler();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Launched again on top of a running task: close this duplicate splash
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        } else {
            setContentView(R.layout.activity_splash);
            startLoading();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Loading restarts only if every requested permission was granted; any denial closes the
        // splash. An empty permissions array leaves result true and also starts loading.
        boolean result = true;

        for (int cnt = 0; cnt < permissions.length; cnt++) {
            if (grantResults[cnt] != PackageManager.PERMISSION_GRANTED) {
                result = false;
            }
        }

        if (result) {
            startLoading();
        } else {
            finish();
        }
    }

    private void startLoading() {
        // Must be set before the thread starts, because waitMinDelay measures the minimum display
        // time from it.
        startTime = System.currentTimeMillis();
        new Thread(new Runnable() {
            public void run() {
                prepareApp();
            }
        }).start();

    }

    @WorkerThread
    private void prepareApp() {
        startupChecker = new StartupManager(handler, context);

        // Any of the checks below can turn auto-login off. The first-install and update checks
        // still record their state even when login is already off. isLogoutApp is skipped once the
        // login time is reached, since || stops early.
        boolean validateLogin = true;

        if (startupChecker.isFirstInitAfterInstall()) {
            startupChecker.completeFirstInit();
            validateLogin = false;
        }

        if (startupChecker.isUpdateNeeded()) {
            startupChecker.saveUpdateVersion();
            validateLogin = false;
        }

        if (startupChecker.isLoginTimeReached() || AppPreferences.isLogoutApp()) {
            validateLogin = false;
        }

        // Only this path reaches the main screen: auto-login on and stored credentials accepted.
        // Every other case falls through to the login screen.
        if (validateLogin) {
            if (AppPreferences.isAutoLogin()) {
                if (validateSavedLogin()) {
                    startupChecker.runStartupSync();
                    StartupManager.scheduleLoginTime();

                    waitMinDelay();

                    Message message = handler.obtainMessage();
                    message.what = 1;
                    handler.sendMessage(message);
                    return;
                }
            }
        }

        waitMinDelay();

        Message message = handler.obtainMessage();
        message.what = 0;
        handler.sendMessage(message);
    }

    /**
     * Sleeps only for what remains of the 1500 ms window. With startTime 1000 and current 1800 it
     * sleeps 700 ms; at current 2600 it does not sleep. An exception is logged and navigation goes
     * ahead without the rest of the wait.
     */
    private void waitMinDelay() {
        try {
            final long MINI_DELT_TIME = 1500;

            long current = System.currentTimeMillis();

            if (current < startTime + MINI_DELT_TIME) {
                Thread.sleep(startTime + MINI_DELT_TIME - current);
            }

        } catch (Exception ex) {
            LogUtils.error("Splash time MIN_DELAY_TIME", ex);
        }
    }

    /**
     * Runs on the worker thread and waits for the login response. An empty username, password or
     * site code returns false without a request, and the password is encoded before sending. A
     * non-null result whose IsSuccess is null or true counts as success. The user is then stored
     * in UserSession with the token error cleared.
     */
    private boolean validateSavedLogin() {
        String user = AppPreferences.getUsername();
        String password = AppPreferences.getPassword();
        String siteCode = AppPreferences.getSiteCode();
        if (TextUtils.isEmpty(user) || TextUtils.isEmpty(password)
                || TextUtils.isEmpty(siteCode)) {
            return false;
        }
        UserValidationResult result = new LoginRequest().requestLogin(user,
                SecurityUtil.encode(password),siteCode);

        if (result != null && (result.IsSuccess == null || result.IsSuccess)) {
            UserSession.setUser(result);
            UserSession.getInstance().setTokenError(false);
            LogUtils.info("loginHandler success");
            return true;
        } else {
            return false;
        }
    }

    private void goToLogin() {
        Intent intent = new Intent();
        intent.setClass(context, LoginActivity.class);

        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }


    private void goToMain() {
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);

        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.in_from_right, R.anim.fade_out);
    }

    class SplashHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // 1 opens the main screen and 0 the login screen; any other value is ignored.
            if (msg != null) {
                switch (msg.what) {
                    case 0:
                        goToLogin();
                        break;
                    case 1:
                        goToMain();
                        break;
                }
            }
        }
    }
}

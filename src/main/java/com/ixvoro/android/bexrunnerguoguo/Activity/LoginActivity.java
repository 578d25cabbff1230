/*
 * Collects a user name, password and site code, lets the user pick a server, and logs in. Stored
 * credentials are restored into the fields first, and then text watchers validate each field as it
 * is edited. The login button validates all three fields again, sends the request with the
 * password MD5-hashed, and stores the entered values. On success the session user is set and a
 * background thread runs the startup sync, handing it syncHandler; LoginHandler handles the
 * resulting messages on the UI thread and opens MainActivity for a message whose what is 2.
 */
package com.ixvoro.android.bexrunnerguoguo.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvoro.android.bexrunnerguoguo.R;
import com.ixvoro.android.bexrunnerguoguo.bean.UserValidationResult;
import com.ixvoro.android.bexrunnerguoguo.startup.StartupManager;
import com.ixvoro.android.bexrunnerguoguo.request.LoginRequest;
import com.ixvoro.android.bexrunnerguoguo.config.AppPreferences;
import com.ixvoro.android.bexrunnerguoguo.config.ServerConfig;
import com.ixvoro.android.bexrunnerguoguo.log.LogUtils;
import com.ixvoro.android.bexrunnerguoguo.util.Md5Util;
import com.ixvoro.android.bexrunnerguoguo.util.UserSession;

public class LoginActivity extends AppCompatActivity {

    private final static String tag = "LoginActivity";

    EditText etUserName;
    EditText etPassword;
    EditText etSiteCode;
    TextInputLayout tilUserName;
    TextInputLayout tilPassword;
    TextInputLayout tilSiteCode;
    TextView tvVersion;
    TextView tvProblem;
    Button btnLogin;
    Spinner spLoginServer;

    private Context mContext = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        initView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_login, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.menu_settings_login_about) {
            // The about item opens a dialog with the app name in its title and the version and
            // number formatted into its message.
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle("关于" + getResources().getString(R.string.app_name));
            builder.setMessage(String.format("版本:%s \r\n" +
                            "编号:%s", "1.2.5-GUOGUO", 24));
            builder.setPositiveButton("OK", null);
            builder.create().show();
        }

        // True is returned for every item, including ones not matched above, so no menu selection
        // reaches the superclass.
        return true;
    }

    private void initView() {
        etUserName = (EditText) findViewById(R.id.activity_login_etUserName);
        etPassword = (EditText) findViewById(R.id.activity_login_etPassword);
        etSiteCode = (EditText) findViewById(R.id.activity_login_etSiteCode);
        // setRawInputType asks for a numeric keyboard but does not change how the field filters
        // input.
        etUserName.setRawInputType(InputType.TYPE_CLASS_NUMBER);

        tilUserName = (TextInputLayout) findViewById(R.id.activity_login_tilUserName);
        tilPassword = (TextInputLayout) findViewById(R.id.activity_login_tilPassword);
        tilSiteCode = (TextInputLayout) findViewById(R.id.activity_login_tilSiteCode);

        tvVersion = (TextView) findViewById(R.id.activity_login_tvVersion);
        tvProblem = (TextView) findViewById(R.id.activity_login_tvProblem);
        btnLogin = (Button) findViewById(R.id.activity_login__btnLogin);

        String app_name = getResources().getString(R.string.app_name);
        String version = "1.2.5-GUOGUO";

        String appVersion = app_name + version;

        tvVersion.setText(appVersion);
        tvProblem.setOnClickListener(onClickListener);
        btnLogin.setOnClickListener(onClickListener);
        // Spinner
        spLoginServer = (Spinner) findViewById(R.id.activity_login_spServer);
        // The adapter lists ServerConfig's server names, and the spinner starts on the currently
        // configured base name; choosing an entry goes through itemSelectedListener, which stores
        // that name as the service base.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.login_spinner_item, ServerConfig.getServerNames());
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spLoginServer.setAdapter(adapter);
        spLoginServer.setSelection(adapter.getPosition(ServerConfig.getServiceBaseName()), true);
        spLoginServer.setOnItemSelectedListener(itemSelectedListener);


        // keep the soft keyboard hidden on start
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Credentials are restored before the watchers are attached, so filling the fields does
        // not trigger validation or focus changes.
        loadLastLoginHistory();
        setTextWatcher();
    }

    /**
     * Each watcher validates its field again on every text change, so errors appear and clear
     * while typing; only onTextChanged does any work.
     */
    void setTextWatcher() {
        etUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence source, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence source, int start, int count, int after) {
                valiUser(source);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence source, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence source, int start, int count, int after) {
                valiPass(source);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etSiteCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence source, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence source, int start, int count, int after) {
                valiSite(source);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void loadLastLoginHistory() {
        etUserName.setText(AppPreferences.getUsername());
        etPassword.setText(AppPreferences.getPassword());
        etSiteCode.setText(AppPreferences.getSiteCode());
    }

    /**
     * Empty input clears the error, focuses the field and returns false. Input containing a space
     * shows the error, focuses the field and returns false. Anything else clears the error and
     * returns true; for example "ab c" fails and "abc" passes.
     */
    boolean valiUser(CharSequence source) {
        boolean result = false;
        if (TextUtils.isEmpty(source)) {
            tilUserName.setErrorEnabled(false);
            etUserName.requestFocus();
        } else if (source.toString().contains(" ")) {
            tilUserName.setErrorEnabled(true);
            tilUserName.setError("用户名错误，不能含有空格");
            etUserName.requestFocus();
        } else {
            result = true;
            tilUserName.setErrorEnabled(false);
        }
        return result;
    }

    /**
     * Same rules as valiUser, applied to the password field and its layout.
     */
    boolean valiPass(CharSequence source) {
        boolean result = false;
        if (TextUtils.isEmpty(source)) {
            tilPassword.setErrorEnabled(false);
            etPassword.requestFocus();
        } else if (source.toString().contains(" ")) {
            tilPassword.setErrorEnabled(true);
            tilPassword.setError("密码错误，不能含有空格");
            etPassword.requestFocus();
        } else {
            result = true;
            tilPassword.setErrorEnabled(false);
        }
        return result;
    }

    /**
     * Same rules as valiUser, applied to the site code field and its layout.
     */
    boolean valiSite(CharSequence source) {
        boolean result = false;
        if (TextUtils.isEmpty(source)) {
            tilSiteCode.setErrorEnabled(false);
            etSiteCode.requestFocus();
        } else if (source.toString().contains(" ")) {
            tilSiteCode.setErrorEnabled(true);
            tilSiteCode.setError("站点错误，不能含有空格");
            etSiteCode.requestFocus();
        } else {
            result = true;
            tilSiteCode.setErrorEnabled(false);
        }
        return result;
    }

    /**
     * The checks short-circuit in the order user, password, site, so only the first invalid field
     * gets focus and an error; an empty user name, for example, stops before the password is
     * checked.
     */
    private void onClickLogin() {
        if (!valiUser(etUserName.getText())
                || !valiPass(etPassword.getText())
                || !valiSite(etSiteCode.getText())) {
            return;
        } else {
            login();
        }
    }

    private void login() {
        // solicit login data
        String userName = etUserName.getText().toString();
        String passWord = etPassword.getText().toString();
        // These values are sent as typed, except that the password is replaced by its MD5 hash.
        String siteCode = etSiteCode.getText().toString();

        // The button is disabled while the request is pending; within this class only
        // onLoginFailed enables it again, so it stays disabled on the success path.
        btnLogin.setEnabled(false);
        btnLogin.setText("登录中...");

        // login request

        new LoginRequest() {

            @Override
            public void onLoginResult(UserValidationResult loginResult) {
                // The site and user codes are read from the fields again at callback time and
                // stored on the result before it becomes the session user, and the token error
                // flag is cleared.
                loginResult.SiteCode = etSiteCode.getText().toString();
                loginResult.UserCode = etUserName.getText().toString();
                UserSession.setUser(loginResult);
                UserSession.getInstance().setTokenError(false);
                LogUtils.info("loginHandler success");
                appBussinessInit();
            }

            @Override
            public void onLoginFailed(String optionMessage) {
                Toast.makeText(mContext, "登录失败，请检查网络重试", Toast.LENGTH_SHORT).show();
                btnLogin.setEnabled(true);
                // The button shows the message passed to onLoginFailed when one is given, and
                // otherwise the generic failure text.
                btnLogin.setText(TextUtils.isEmpty(optionMessage) ? "登录失败，请检查网络重试" : optionMessage);
            }
        }.submitLogin(userName, Md5Util.md5(passWord), siteCode);

        // save login user
        saveLastLoginHistory();

    }

    /**
     * Stores the entered values, with the password as typed, so loadLastLoginHistory can fill the
     * fields next time; login calls this right after submitting, whatever the outcome.
     */
    private void saveLastLoginHistory() {
        LogUtils.info("saveLastLoginHistory");
        AppPreferences.setUsername(etUserName.getText().toString());
        AppPreferences.setPassword(etPassword.getText().toString());
        AppPreferences.setSiteCode(etSiteCode.getText().toString());
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // One listener serves both the login button and the problem text and dispatches on the
            // view id; other ids are ignored.
            switch (v.getId()) {
                case R.id.activity_login__btnLogin:
                    onClickLogin();
                    break;
                case R.id.activity_login_tvProblem:
                    startActivity(new Intent(mContext, LoginProblemActivity.class));
                    break;
            }
        }
    };

    AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // The stored value is the name string itself, the same kind of string initView looks
            // up to preselect the spinner.
            String serverName = (String) spLoginServer.getAdapter().getItem(position);
            ServerConfig.setServiceBase(serverName);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * Created as a field, so it is bound to the looper of the thread that constructs the activity,
     * and handleMessage runs there even when messages come from the startup thread.
     */
    LoginHandler syncHandler = new LoginHandler();

    /**
     * for Business 业务初始化
     */
    private void appBussinessInit() {
        // The startup sync runs off the main thread, and it gets syncHandler so it can pass
        // results back to the UI. The login-time schedule and the logout flag are set only after
        // runStartupSync returns on this thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                new StartupManager(syncHandler, mContext).runStartupSync();
                StartupManager.scheduleLoginTime();
                // 设置是否登出
                AppPreferences.setLogoutApp(false);
            }
        }).start();
    }

    /**
     * finish removes the login screen, so going back from MainActivity does not return here.
     */
    private void goMainActivity() {
        startActivity(new Intent().setClass(mContext, MainActivity.class));
        finish();
    }

    class LoginHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // A message whose what is 2 sets the success text and opens MainActivity. For 3 the
            // button shows msg.obj's text, so obj must be non-null. Any other value is ignored.
            if (msg != null)
                switch (msg.what) {
                    case 2:
                        btnLogin.setText("成功");
                        goMainActivity();
                        break;
                    case 3:
                        btnLogin.setText(msg.obj.toString());
                        break;
                }
        }
    }
}

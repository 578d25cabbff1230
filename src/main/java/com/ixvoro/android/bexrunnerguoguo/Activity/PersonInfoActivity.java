/*
 * Shows and edits the courier pickup profile. The user name comes from UserSession, while phone,
 * city and Alipay account are typed in. A valid submit sends the values through GuoGuoInfoRequest.
 * Only a true result goes on to the courier SDK login, and only a successful login marks setup
 * done in AppPreferences and closes the screen. An "isInit" extra switches the screen to
 * read-only.
 */
package com.ixvoro.android.bexrunnerguoguo.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.bexrunnerguoguo.R;
import com.ixvoro.android.bexrunnerguoguo.request.GuoGuoInfoRequest;
import com.ixvoro.android.bexrunnerguoguo.request.ResultCallbacks;
import com.ixvoro.android.bexrunnerguoguo.bean.GuoGuoInfoModel;
import com.ixvoro.android.bexrunnerguoguo.config.AppPreferences;
import com.ixvoro.android.bexrunnerguoguo.util.UserSession;
import com.milavan.sdk.CNCourierSDK;
import com.milavan.sdk.user.LoginError;
import com.milavan.sdk.user.LoginListener;
import com.milavan.sdk.user.entity.UserInfo;

public class PersonInfoActivity extends Activity {

    private GuoGuoInfoModel guoGuoInfo;
    /**
     * Set only when the intent carries the "isInit" extra; otherwise it stays false and the inputs
     * stay editable.
     */
    private boolean isInit;

    @Bind(R.id.name)
    TextView mName;
    @Bind(R.id.phone)
    EditText mPhone;
    @Bind(R.id.city)
    EditText mCity;
    @Bind(R.id.alipay_account)
    EditText mAlipayAccount;
    @Bind(R.id.submit)
    Button mBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_info);
        ButterKnife.bind(this);
        getActionBar().setTitle("裹裹信息");

        // With isInit true the three inputs are disabled and the submit button is removed, so the
        // screen only displays; false leaves everything editable.
        if (getIntent() != null && getIntent().hasExtra("isInit")) {
            isInit = getIntent().getBooleanExtra("isInit", true);
            mPhone.setEnabled(!isInit);
            mCity.setEnabled(!isInit);
            mAlipayAccount.setEnabled(!isInit);
            mBtn.setVisibility(isInit ? View.GONE : View.VISIBLE);
        }
        mName.setText(UserSession.getUserName());
        if (guoGuoInfo != null) {
            mPhone.setText(TextUtils.isEmpty(guoGuoInfo.phoneNumber) ? ""
                    : guoGuoInfo.phoneNumber);
            mCity.setText(TextUtils.isEmpty(guoGuoInfo.city) ? "" : guoGuoInfo.city);
            mAlipayAccount.setText(TextUtils.isEmpty(guoGuoInfo.aliPayAccount) ? ""
                    : guoGuoInfo.aliPayAccount);
        }

    }

    /**
     * Checks run in a fixed order and stop at the first failure, so at most one toast shows: empty
     * phone, empty city, empty Alipay account, then any phone length other than 11. For example
     * "1380013800" (10 digits) passes the emptiness checks and fails only the length rule.
     */
    public void onSubmit(View view) {
        if (TextUtils.isEmpty(mPhone.getText().toString())) {
            ToastUtil.show(this, "电话不能为空");
        } else if (TextUtils.isEmpty(mCity.getText().toString())) {
            ToastUtil.show(this, "城市不能为空");
        } else if (TextUtils.isEmpty(mAlipayAccount.getText().toString())) {
            ToastUtil.show(this, "支付宝账号不能为空");

        } else if (mPhone.getText().toString().length() != 11) {
            ToastUtil.show(this, "当前号码不正确");

        } else {
            submitInfo();
        }

    }

    private void submitInfo() {
        // A false result goes through onError with a fixed message, so a server refusal and a
        // request error both end as a toast with the screen left open.
        GuoGuoInfoRequest request = new GuoGuoInfoRequest(new ResultCallbacks.Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (result) {
                    loginCourier();
                } else {
                    onError("修改失败，请稍候再试");
                }
            }

            @Override
            public void onError(String errorMessage) {
                ToastUtil.show(PersonInfoActivity.this, errorMessage);
            }
        });
        // Filled from the current field text, which onSubmit has already checked, plus the session
        // user guid.
        GuoGuoInfoModel model = new GuoGuoInfoModel();
        model.hsUserGuid = UserSession.getUserGuid();
        model.phoneNumber = mPhone.getText().toString();
        model.city = mCity.getText().toString();
        model.aliPayAccount = mAlipayAccount.getText().toString();
        request.submitInfo(model);
    }

    /**
     * Reached only after the profile submit returned true; the city is read again from the input
     * field.
     */
    private void loginCourier() {
        UserInfo userInfo = new UserInfo();
        userInfo.setCpCode("K_BSHT");
        userInfo.setUserId(UserSession.getHsUserGuid());
        userInfo.setName(UserSession.getUserName());
        userInfo.setDuty("2");
        userInfo.setCity(mCity.getText().toString());
        userInfo.setCompany("示例公司");
        userInfo.setCompanyType(3);
        userInfo.setWorkStation(UserSession.getSiteName());
        CNCourierSDK.instance().login(userInfo, new LoginListener() {
            @Override
            public void onSuccess() {
                Log.i("initUserInfo","---successful----");
                // The screen closes only here, so after any failure the user stays on it and can
                // submit again.
                AppPreferences.setGuoguoInitSuccessful(true);
                finish();
            }

            @Override
            public void onFailure(LoginError loginError) {
                Log.i("initUserInfo","---failed----");
                ToastUtil.show(PersonInfoActivity.this, "请稍候再试!");
                AppPreferences.setGuoguoInitSuccessful(false);

            }
        });
    }

}

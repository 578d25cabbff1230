package com.ixvoro.android.bexrunnerguoguo.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.ixvoro.android.bexrunnerguoguo.R;
import com.ixvoro.android.bexrunnerguoguo.config.AppPreferences;
import com.ixvoro.android.bexrunnerguoguo.util.ActionBarHelper;

/**
 * 设置：裹裹信息、版本更新、关于，以及退出登录。
 */
public class SettingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ActionBarHelper.setHomeAsUpEnabled(this, true);
    }

    public void onClickToPersonInfo(View v) {
        startActivity(new Intent(this, PersonInfoActivity.class));
    }

    public void onClickToChangeLog(View v) {
        startActivity(new Intent(this, ChangeLogActivity.class));
    }

    public void onClickToAbout(View v) {
        startActivity(new Intent(this, AboutActivity.class));
    }

    /**
     * Marks the logout, so the next start does not log in by itself, and goes back to login with
     * the home screen closed.
     */
    public void onClickToLogout(View v) {
        AppPreferences.setLogoutApp(true);
        Intent intent = new Intent(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

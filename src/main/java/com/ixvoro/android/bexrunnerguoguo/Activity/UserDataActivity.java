/*
 * Read-only profile page that shows the logged-in user's name, user code, site name and site code
 * from UserSession under a collapsing toolbar whose home button goes back.
 */
package com.ixvoro.android.bexrunnerguoguo.Activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.ixvoro.android.bexrunnerguoguo.R;
import com.ixvoro.android.bexrunnerguoguo.bean.UserValidationResult;
import com.ixvoro.android.bexrunnerguoguo.util.UserSession;

public class UserDataActivity extends AppCompatActivity {

    private static String tag = UserDataActivity.class.getSimpleName();
    TextView tvUsername;
    TextView tvUSerCode;
    TextView tvSiteName;
    TextView tvSiteCode;

    /**
     * initView must run first, because initData writes into the TextViews that initView looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userdata);
        initView();
        initData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home acts like the back key and is reported as handled; every other item gets the
        // default handling.
        boolean result = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    /**
     * Expects a user to be stored in UserSession before this screen opens; each value is copied
     * unchanged into its TextView.
     */
    private void initData() {
        UserValidationResult userValidationResult = UserSession.getUser();
        tvUsername.setText(userValidationResult.UserName);
        tvUSerCode.setText(userValidationResult.UserCode);
        tvSiteName.setText(userValidationResult.SiteName);
        tvSiteCode.setText(userValidationResult.SiteCode);

    }

    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.actitity_userdata_toolbar);
        setSupportActionBar(toolbar);

        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout)
                findViewById(R.id.activity_userdata_collapsing);
        // The title is set on the collapsing layout, which draws it over the toolbar; it turns
        // white when collapsed.
        collapsingToolbarLayout.setTitle("个人资料");
        collapsingToolbarLayout.setCollapsedTitleTextColor(Color.WHITE);

        tvUsername = (TextView) findViewById(R.id.activity_userdata_tvusername);
        tvUSerCode = (TextView) findViewById(R.id.activity_userdata_tvusercode);
        tvSiteName = (TextView) findViewById(R.id.activity_userdata_tvsiteName);
        tvSiteCode = (TextView) findViewById(R.id.activity_userdata_tvsiteCode);
    }
}

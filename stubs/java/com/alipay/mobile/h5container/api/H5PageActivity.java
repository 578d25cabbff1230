/* Stand-in for the Nebula H5 container (com.alipay.mobile, not served): see H5Service. */
package com.alipay.mobile.h5container.api;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.service.H5Service;

/** The container's page host (no web engine here): a page record on the service's stack. */
public class H5PageActivity extends Activity {
    public static final String EXTRA_URL = "url";
    private H5Page page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
        page = new H5Page(this, getIntent().getStringExtra(EXTRA_URL));
        H5Service.getInstance().pushPage(page);
    }

    @Override
    protected void onResume() {
        super.onResume();
        H5Service.getInstance().sendEvent(new H5Event("h5PageResume", new JSONObject(), this));
    }

    @Override
    protected void onDestroy() {
        H5Service.getInstance().removePage(page);
        super.onDestroy();
    }
}

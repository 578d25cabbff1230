/*
 * Base screen where subclasses supply a layout and onCreate inflates it and wires the optional
 * toolbar. onResume and onPause bracket the tracker reporting. One non-cancelable progress dialog
 * is built on first use and reused for every loading call.
 */
package com.milavan.sdk.common.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.widget.CustomDialog;
import com.milavan.sdk.user.R;

/**
 * An SDK screen with its layout (getLayoutResource) holding a toolbar (@id/toolbar) whose
 * navigation button goes back; with toasts, a loading indicator and the SDK's dialog. Each screen
 * is reported to the tracker under getPageName() while it is in front.
 */
public abstract class ToolbarActivity extends AppCompatActivity {
    /**
     * Same object as this, typed as Activity for use inside inner classes.
     */
    protected Activity activity = this;
    protected Toolbar toolbar;
    private ProgressDialog loading;

    protected abstract int getLayoutResource();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById, otherwise the toolbar lookup returns null.
        setContentView(getLayoutResource());
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Layouts without @id/toolbar are allowed; the toolbar then stays null and getToolbar
        // returns null.
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    /** The page name the screen reports to user tracking. */
    public String getPageName() {
        // Defaults to the simple class name, so a subclass LoginActivity reports LoginActivity;
        // override it for another name.
        return getClass().getSimpleName();
    }

    @Override
    protected void onResume() {
        super.onResume();
        CNStatisticHelper.pageAppear(this, getPageName());
    }

    @Override
    protected void onPause() {
        // Mirrors onResume: appear is sent after super.onResume and disappear before
        // super.onPause, so each appear is paired with one disappear.
        CNStatisticHelper.pageDisAppear(this);
        super.onPause();
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void toast(int msgRes) {
        Toast.makeText(this, msgRes, Toast.LENGTH_SHORT).show();
    }

    public CustomDialog.Builder dialogBuilder(int iconRes, String title, String msg) {
        return new CustomDialog.Builder(this).setTitleIcon(iconRes).setTitle(title).setMessage(msg);
    }

    public CustomDialog.Builder dialogBuilder(String title, String msg) {
        return new CustomDialog.Builder(this).setTitle(title).setMessage(msg);
    }

    public void showLoadingProgress() {
        // Built once and reused; setCancelable(false) keeps the back key from closing it, so
        // callers must call dismissLoadingProgress.
        if (loading == null) {
            loading = new ProgressDialog(this);
            loading.setCancelable(false);
        }
        // Showing a dialog on a finishing activity can fail with a bad window token, so it is
        // skipped then.
        if (!isFinishing()) loading.show();
    }

    public void dismissLoadingProgress() {
        // Does nothing when the dialog was never built or is already hidden.
        if (loading != null && loading.isShowing()) loading.dismiss();
    }
}

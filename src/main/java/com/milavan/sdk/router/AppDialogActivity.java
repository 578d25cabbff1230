/*
 * An Activity that exists only to show an AlertDialog built from a DialogModel extra. It finishes
 * whenever the dialog is answered or cancelled, so the screen never stays up without the dialog.
 * Without the extra it finishes at once. A forced update drops the negative button and disables
 * cancelling, which leaves the positive button as the only way out. That button opens model.url
 * with ACTION_VIEW when the url is not empty.
 */
package com.milavan.sdk.router;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.milavan.sdk.common.model.DialogModel;

/**
 * The {@code cp://appdialog} screen: shows the DialogModel handed in extra {@code dialog_model}.
 * The positive button opens its url (the update package when isDownload); a forced update
 * ({@code extra.need.force.update} in its extras) cannot be dismissed otherwise.
 */
public class AppDialogActivity extends Activity {
    public static final String EXTRA_DIALOG_MODEL = "dialog_model";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both a missing extras bundle and a missing key end with a null model.
        final DialogModel model = getIntent().getExtras() == null ? null
                : (DialogModel) getIntent().getExtras().get(EXTRA_DIALOG_MODEL);
        if (model == null) {
            finish();
            return;
        }
        // A missing flag reads as false, so only an explicit true forces the update.
        boolean force = model.extraData != null && model.extraData.getBoolean("extra.need.force.update", false);
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(model.title)
                .setMessage(model.msg)
                .setCancelable(!force)
                .setPositiveButton(model.PositiveButtonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!TextUtils.isEmpty(model.url)) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(model.url)));
                        }
                        // Finishes even when no url was opened, so this screen leaves the stack in
                        // both cases.
                        finish();
                    }
                });
        if (!force) {
            builder.setNegativeButton(model.NegativeButtonText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
        }
        // Covers the back key when the update is not forced; without it the activity would stay
        // open with no dialog.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        builder.show();
    }
}

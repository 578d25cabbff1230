/*
 * Runs the two-step unbinding of the current mobile number: on opening it hides the phone input
 * and asks for a code at once, and on submit it checks that code and moves on to the bind screen.
 * clickSend builds a workflow Stream that shows progress, runs SendUnbindingMobileCodeRequest, and
 * passes the reply to handleSendSuccess or the error to handleSendError. The securityCode saved
 * from a good send reply goes back with the typed code in clickSubmit. Submit stays disabled until
 * a send succeeds, so a check needs a send first.
 */
package com.milavan.sdk.user.account.ui;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.router.URLMaps;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.api.mobilebind.CheckUnbindingMobileCodeRequest;
import com.milavan.sdk.user.api.mobilebind.SendUnbindingMobileCodeRequest;
import com.milavan.sdk.user.api.mobilebind.SendUnbindingMobileCodeResponse;

import workflow.Chain2;
import workflow.CompletionListener;
import workflow.ErrorListener;
import workflow.Stream;
import workflow.function.EndTask;
import workflow.function.VoidTask;

public class MobileUnBindActivity extends AbstractCheckCodeActivity {

    /**
     * Set only from a data-ok send reply; null until then.
     */
    public String mobile;
    /**
     * Sent back with the typed code so the server can match the check to this send.
     */
    public String securityCode;

    @Override
    protected void initViews() {
        hideLabel1();
        hidePhoneLayout();
        enableSubmit(false);
        showLabel3();
        // Sends the code as soon as the screen opens, without a tap.
        clickSend(sendButton);
    }

    @Override
    protected void clickSend(View v) {
        Stream.empty().flatMap(new VoidTask() {
            @Override
            public void call() {
                showLoadingProgress();
            }
        }).map(new SendUnbindingMobileCodeRequest(true).startAction())
                .flatMap(new EndTask<TopDataWrap<SendUnbindingMobileCodeResponse>>() {
                    @Override
                    public void end(TopDataWrap<SendUnbindingMobileCodeResponse> wrap) {
                        handleSendSuccess(wrap);
                    }
                }).setCancelable(ApiHandler.defaultCancelable(activity)).filterWith(new ErrorListener() {
                    @Override
                    public void onError(Throwable e) {
                        handleSendError(e);
                    }
                }).getWorkflow();
    }

    private void handleSendSuccess(TopDataWrap<SendUnbindingMobileCodeResponse> wrap) {
        dismissLoadingProgress();
        // When the reply is not data-ok, submit is disabled and a failure toast is shown, so no
        // check can run without a securityCode.
        if (wrap.isDataOk()) {
            mobile = wrap.data.mobile;
            securityCode = wrap.data.securityCode;
            codeInput.requestFocus();
            enableSubmit(true);
            toast(R.string.account_code_send_suc);
            startCounter();
            String message = String.format(getString(R.string.account_code_sent_to_old), mobile);
            // indexOf finds the first place the number appears in the formatted text. For an
            // 11-character number found at index 8, the coloured span covers 8 to 19.
            int start = message.indexOf(mobile);
            SpannableStringBuilder builder = new SpannableStringBuilder(message);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(
                    R.color.primary_color));
            builder.setSpan(foregroundColorSpan, start, start + mobile.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            label2.setText(builder);
        } else {
            enableSubmit(false);
            toast(R.string.account_code_send_fail);
        }
    }

    private void handleSendError(Throwable t) {
        dismissLoadingProgress();
        enableSubmit(false);
        ApiHandler.handleException(t);
    }

    @Override
    protected void clickSubmit(View v) {
        String code = codeInput.getText().toString();
        // Codes shorter than 4 characters are rejected here, and no request is sent.
        if (code.length() < 4) {
            toast(R.string.account_code_incorrect);
            return;
        }
        Stream.empty().flatMap(new VoidTask() {
            @Override
            public void call() {
                showLoadingProgress();
            }
        }).map(new CheckUnbindingMobileCodeRequest(securityCode, code).startAction())
                .flatMap(new EndTask<TopDataWrap<Boolean>>() {
                    @Override
                    public void end(TopDataWrap<Boolean> wrap) {
                        // A reply that is not data-ok fails the check, so the error path shows it.
                        if (!wrap.isDataOk()) Chain2.fail(new IllegalStateException(getString(R.string.account_code_incorrect)));
                    }
                }).setCancelable(ApiHandler.defaultCancelable(activity)).filterWith(new ErrorListener() {
                    @Override
                    public void onError(Throwable e) {
                        // Submit is enabled again so the user can retry after a failed check.
                        enableSubmit(true);
                        dismissLoadingProgress();
                        ApiHandler.handleException(e);
                    }
                }).setCompletionListener(new CompletionListener() {
                    @Override
                    public void onCompleted() {
                        dismissLoadingProgress();
                        // This screen is closed before the bind screen opens, so going back does
                        // not return to it.
                        finish();
                        // The change flag goes out twice: as the query value "YES" and as a
                        // boolean extra true.
                        Phoenix.navigation(activity, URLMaps.MOBILE_BIND).appendQueryParameter("mobile_change", "YES")
                                .thenExtra().putBoolean("mobile_change", true).start();
                    }
                }).getWorkflow();
    }

}

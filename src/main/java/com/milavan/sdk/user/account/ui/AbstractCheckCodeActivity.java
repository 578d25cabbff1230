/*
 * Base screen for code checks: onCreate finds the shared views, wires the send and submit buttons
 * to clickSend and clickSubmit, then calls initViews last so subclasses adjust views that already
 * exist. startCounter locks the send button for sixty seconds while showing the seconds left, and
 * onDestroy cancels any countdown still running.
 */
package com.milavan.sdk.user.account.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.user.R;

/**
 * The "send a code, type the code" screen: labels, a phone row, the code input with its send
 * button (locked for a countdown after each send) and the submit button. Subclasses say what
 * sending and submitting do.
 */
public abstract class AbstractCheckCodeActivity extends ToolbarActivity {

    /**
     * Lock period after a send, 60,000 ms, counted down in one-second ticks by startCounter.
     */
    static final long COUNTDOWN_MILLIS = 60 * 1000;

    /**
     * Set to this in onCreate; null before that.
     */
    protected Activity activity;
    protected TextView label1;
    protected TextView label2;
    protected TextView label3;
    protected View phoneLayout;
    protected EditText codeInput;
    protected TextView sendButton;
    protected View submitButton;
    /**
     * The running countdown, or null before the first send; replaced on each startCounter call.
     */
    private CountDownTimer counter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        label1 = (TextView) findViewById(R.id.label1);
        label2 = (TextView) findViewById(R.id.label2);
        label3 = (TextView) findViewById(R.id.label3);
        phoneLayout = findViewById(R.id.phone_layout);
        codeInput = (EditText) findViewById(R.id.code_input);
        sendButton = (TextView) findViewById(R.id.send_button);
        submitButton = findViewById(R.id.submit);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickSend(v);
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickSubmit(v);
            }
        });
        // Runs after every field and listener above is set, so subclass code here may use any of
        // them.
        initViews();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.cn_activity_check_code;
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the timer's ticks from updating the send button after the screen is
        // gone.
        if (counter != null) {
            counter.cancel();
        }
        super.onDestroy();
    }

    protected abstract void initViews();

    protected abstract void clickSend(View v);

    protected abstract void clickSubmit(View v);

    protected void hideLabel1() {
        label1.setVisibility(View.GONE);
    }

    protected void hidePhoneLayout() {
        phoneLayout.setVisibility(View.GONE);
    }

    protected void showLabel3() {
        label3.setVisibility(View.VISIBLE);
    }

    protected void enableSubmit(boolean enable) {
        submitButton.setEnabled(enable);
    }

    /** Locks the send button and shows the seconds left until it can send again. */
    protected void startCounter() {
        // A new send cancels the old timer first, so two countdowns never write the button at
        // once.
        if (counter != null) {
            counter.cancel();
        }
        sendButton.setEnabled(false);
        counter = new CountDownTimer(COUNTDOWN_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds, rounded down: with 59,400 ms left the label shows 59.
                sendButton.setText(getString(R.string.account_code_resend, (int) (millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                sendButton.setEnabled(true);
                sendButton.setText(R.string.account_code_send);
            }
        }.start();
    }
}

/*
 * Lets a user ask for a password reset by email. A submit click logs an event, disables the
 * button, clears the tip and starts ForgetPwdLookupRunnable on a new thread with the trimmed
 * address. submitEmail checks the address and sends findPassword only when it passes, returning an
 * error message or an empty string. handler, timer, countdownTask and countdown hold the state for
 * a 60-second countdown, which resetCountdown starts with a fresh Timer and
 * ForgetPwdCountdownTask.
 */
package com.lannorix.fm.activity;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.widget.DTActionBar;
import com.lannorix.lib.ApiConfig;
import com.lannorix.lib.api2.task.FormatUtils;
import com.lannorix.statistics.EventTracker;

import java.util.Timer;
import java.util.TimerTask;

public class ForgetPwdActivity extends BaseStatActivity implements View.OnClickListener {
    private DTActionBar actionBar;
    private EditText emailInput;
    Button submitButton;
    TextView tipView;
    Handler handler;
    Activity activity;
    Timer timer;
    TimerTask countdownTask;
    int countdown = 0;

    // 校验邮箱，通过则提交请求；返回错误提示，无错误时为空串
    String submitEmail(String email) {
        String error = "";
        // A blank address gets the missing-email message; a non-blank one that fails isEmail gets
        // the format message, and no request is sent in either case.
        if (FormatUtils.isBlank(email)) {
            error = getString(R.string.change_password_error_email);
        } else if (!FormatUtils.isEmail(email)) {
            error = getString(R.string.change_password_error_email_format);
        } else {
            // Sent only after both checks pass; the server's answer comes through
            // ForgetPwdResponseCallback, not through the returned string.
            ApiConfig.initClient().findPassword(this, email, new ForgetPwdResponseCallback(this));
        }
        return error;
    }

    void createTimer() {
        // A daemon timer, so its thread does not keep the process alive.
        timer = new Timer(true);
        countdownTask = new ForgetPwdCountdownTask(this);
    }

    void disableSubmit() {
        // Turns off the submit button so the same request cannot be sent again while it is still
        // pending.
        submitButton.setEnabled(false);
    }

    // Starts a new 60-second countdown with a fresh timer and task, since a cancelled Timer
    // cannot be scheduled again.
    void resetCountdown() {
        countdown = 60;
        createTimer();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        activity = this;
        setContentView(R.layout.forget_password);
        emailInput = (EditText) findViewById(R.id.user_email);
        submitButton = (Button) findViewById(R.id.submit_button);
        tipView = (TextView) findViewById(R.id.forget_password_tip);
        submitButton.setOnClickListener(this);
        actionBar = (DTActionBar) findViewById(R.id.header);
        actionBar.setTitle(getString(R.string.login_forget_password));
        actionBar.setOptionMinorButton(new DTActionBar.ButtonContent(getString(R.string.public_back),
                        BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_bar_back)),
                new ForgetPwdBackClickListener(this));
        new PlayingActionBarHelper(actionBar, "find password").refreshPlayingButton();

        // The handler is created on the main thread in onCreate, so messages it receives are
        // handled on that thread.
        handler = new ForgetPwdMessageHandler(this);

        emailInput.addTextChangedListener(new ForgetPwdTextWatcher(this));
        emailInput.setOnFocusChangeListener(new ForgetPwdFocusListener(this));
        super.onCreate(savedInstanceState);
    }

    public final void clearTip() {
        // INVISIBLE rather than GONE keeps the tip's space, so the layout does not shift when an
        // error appears later.
        tipView.setText("");
        tipView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit_button: {
                EventTracker.recordEvent(view.getContext(), "find password", "find_password", null);
                // The button is turned off before the lookup starts, so a second tap cannot send
                // another request while one is running.
                submitButton.setEnabled(false);
                clearTip();
                String email = emailInput.getEditableText().toString().trim();
                // The lookup runs on its own thread rather than the main one.
                new Thread(new ForgetPwdLookupRunnable(this,email)).start();
                break;
            }
        }
    }


}

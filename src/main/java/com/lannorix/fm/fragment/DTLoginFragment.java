/*
 * Login screen hosted by a LoginGuideActivity: the view is inflated once and reused, and clicks
 * are dispatched by view id to go back, leave, open password recovery or log in. A login checks
 * the trimmed username first and then the password, showing the matching hint when one is blank.
 * Only then does it show the activity's loading dialog, hide the keyboard and call the API client
 * with a LoginRequestCallback. Text watchers on both inputs receive this fragment, and
 * onCreateAnimation supplies slide animations when the superclass gives none.
 */
package com.lannorix.fm.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.activity.ForgetPwdActivity;
import com.lannorix.fm.activity.LoginGuideActivity;
import com.lannorix.lib.ApiConfig;
import com.lannorix.lib.api2.task.FormatUtils;
import com.lannorix.statistics.EventTracker;

/**
 * 登录界面,包含普通登录功能
 */
public class DTLoginFragment extends BaseFragment implements View.OnClickListener {


    private View rootView;
    private View goLoginButton;
    private View doLoginButton;
    private View trialButton;
    private EditText usernameInput;
    private EditText passwordInput;
    TextView usernameHint;
    /**
     * Validation hints, made visible with a message when a field is blank.
     */
    TextView passwordHint;
    private View forgetPwdButton;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated tree is cached, so views and listeners are set up only on the first call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_login_dt, container, false);

            goLoginButton = findViewInRoot(R.id.go_login_btn);
            doLoginButton = findViewInRoot(R.id.do_dt_login_btn);
            trialButton = findViewInRoot(R.id.trial_btn);

            usernameInput = (EditText) findViewInRoot(R.id.username);
            passwordInput = (EditText) findViewInRoot(R.id.password);
            usernameHint = (TextView) findViewInRoot(R.id.username_hint);
            passwordHint = (TextView) findViewInRoot(R.id.password_hint);
            forgetPwdButton = findViewInRoot(R.id.do_forget_pwd_btn);

            goLoginButton.setOnClickListener(this);
            doLoginButton.setOnClickListener(this);
            trialButton.setOnClickListener(this);
            forgetPwdButton.setOnClickListener(this);
            usernameInput.addTextChangedListener(new LoginTextWatcher(this));

            passwordInput.addTextChangedListener(new LoginPasswordWatcher(this));
        }

        // A cached tree still attached to an earlier parent is detached first, because a view can
        // have only one parent.
        ViewGroup vg = (ViewGroup) rootView.getParent();
        if (vg != null) {
            vg.removeView(rootView);
        }

        return rootView;
    }

    /**
     * Set in onAttach and used as the context for events, the keyboard service and the login
     * request.
     */
    LoginGuideActivity loginActivity = null;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Any host other than LoginGuideActivity fails at once with a ClassCastException.
        if (activity instanceof LoginGuideActivity) {
            loginActivity = (LoginGuideActivity)activity;
        } else {
            throw new ClassCastException(activity.toString() + " must be instance of " + LoginGuideActivity.class.getName());
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard whenever the page leaves the foreground, so it is not left open over
        // the next screen.
        hideKeyboard();
    }

    private View findViewInRoot(int id) {
        return rootView.findViewById(id);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_login_btn: //已有账号, 点击登录, 直接跳转到登录界面, 会退当前界面
                // The event action is the clicked view's tag, so each of these buttons needs a
                // String tag or the cast fails.
                EventTracker.recordEvent(loginActivity, "login page", (String) v.getTag(), null);
                loginActivity.getSupportFragmentManager().popBackStack();
                break;
            case R.id.trial_btn: //体验
                EventTracker.recordEvent(loginActivity, "login page",(String) v.getTag(), null);
                loginActivity.finish();
                break;
            case R.id.do_dt_login_btn:
            {
                EventTracker.recordEvent(loginActivity, "login page",(String) v.getTag(), null);

                // 普通登录
                String username = usernameInput.getText().toString().trim();
                String password = passwordInput.getText().toString().trim();

                // 账号非空验证
                if (FormatUtils.isBlank(username)) {
                    usernameHint.setText(R.string.login_toast_account_notempty);
                    usernameHint.setVisibility(View.VISIBLE);
                } else {
                    if (FormatUtils.isBlank(password)) {
                        passwordHint.setText(R.string.login_toast_password_notempty);
                        passwordHint.setVisibility(View.VISIBLE);
                    } else {
                        // The dialog is shown before the request starts; the callback is given
                        // this fragment.
                        loginActivity.showLoadingDialog();
                        hideKeyboard();
                        ApiConfig.initClient().login(loginActivity, username, password, new LoginRequestCallback(this));
                    }
                }
            }
                break;
            case R.id.do_forget_pwd_btn:
                EventTracker.recordEvent(loginActivity, "login page", (String) v.getTag(), null);
                Intent intent = new Intent(this.getActivity(), ForgetPwdActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void hideKeyboard() {
        InputMethodManager inputMethodManager=(InputMethodManager)loginActivity.getSystemService(Context
                .INPUT_METHOD_SERVICE);
        // The token comes from the password field, so the view must already exist; HIDE_NOT_ALWAYS
        // leaves a keyboard open if the user forced it open.
        inputMethodManager.hideSoftInputFromWindow(passwordInput.getWindowToken(), InputMethodManager
                .HIDE_NOT_ALWAYS);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {

        // The slide animations are used only when the superclass returns none.
        Animation a = super.onCreateAnimation(transit, enter, nextAnim);
        if (a == null) {
            if (enter) {
                a = AnimationUtils.loadAnimation(getActivity(), R.anim.umeng_fb_slide_in_from_right);
            } else {
                a = AnimationUtils.loadAnimation(getActivity(), R.anim.umeng_fb_slide_out_from_right);
            }
        }
        return a;
    }
}

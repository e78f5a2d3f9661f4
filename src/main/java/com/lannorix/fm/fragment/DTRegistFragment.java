/*
 * Shows the email registration screen inside LoginGuideActivity and checks the form before sending
 * it. The view tree is built once and kept in rootView, so later onCreateView calls only detach it
 * from its old parent and return it. onAttach must run first, because every click handler, the
 * keyboard helper and the request reach the host through guideActivity. A tap on the register
 * button checks the email and then the password, and shows the first failure in the matching hint.
 * If every check passes, it shows the loading dialog, hides the keyboard and hands the trimmed
 * values to the API client with a RegistRequestCallback.
 */
package com.lannorix.fm.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.activity.LoginGuideActivity;
import com.lannorix.lib.ApiConfig;
import com.lannorix.lib.api2.task.FormatUtils;
import com.lannorix.statistics.EventTracker;

public class DTRegistFragment extends BaseFragment implements View.OnClickListener {
	private View rootView;
	private View goLoginButton;
	private View doRegistButton;
	private View trialButton;
	private View showPasswordButton;
	private EditText usernameInput;
	private EditText passwordInput;
	TextView usernameHint;
	TextView passwordHint;
	LoginGuideActivity guideActivity;


	/**
	 * False means the password is masked. Each show_password tap swaps the transformation and then
	 * flips this flag, so the first tap reveals the text.
	 */
	private boolean passwordVisible = false;
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates and wires the views. On later calls the same fields and
        // listeners stay in place, so typed text survives a trip through the back stack.
        if (rootView==null) {
            rootView = inflater.inflate(R.layout.fragment_regist_dt, container, false);
            goLoginButton = findView(R.id.go_login_btn);
            doRegistButton = findView(R.id.do_dt_regist_btn);
            showPasswordButton = findView(R.id.show_password);
            trialButton = findView(R.id.trial_btn);

            usernameInput = (EditText) findView(R.id.username);
            passwordInput = (EditText) findView(R.id.password);

            usernameHint = (TextView) findView(R.id.username_hint);
            passwordHint = (TextView) findView(R.id.password_hint);

            
            goLoginButton.setOnClickListener(this);
            doRegistButton.setOnClickListener(this);
            showPasswordButton.setOnClickListener(this);
            trialButton.setOnClickListener(this);
            usernameInput.addTextChangedListener(new RegistTextWatcher(this));
            passwordInput.addTextChangedListener(new RegistFieldWatcher(this));
            usernameInput.requestFocus();
            
        }
        // A kept rootView may still be attached to the container of an earlier view. It must be
        // removed from there before the fragment manager adds it again, because a view can have
        // only one parent.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        
        if (parent!=null) {
            parent.removeView(rootView);
        }
        return rootView;
    }
    
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
        // Fails fast with ClassCastException when the host is some other activity, since the rest
        // of the class calls LoginGuideActivity methods such as showLoadingDialog and
        // getSupportFragmentManager.
        if(!(activity instanceof LoginGuideActivity)) {
            throw new ClassCastException(activity.toString() + " must be instance of "
                    + LoginGuideActivity.class.getName());
        }
        this.guideActivity = (LoginGuideActivity) activity;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Keeps the soft keyboard from staying open over whatever screen replaces this one.
		hideKeyboard();
	}

	private View findView(int viewId) {
		return rootView.findViewById(viewId);
	}
	
	@Override
	public void onClick(View v) {
	    // Every case first records a "sign up" event labelled with the tag of the tapped view, so
	    // each button's tag must be a String or null or the cast throws.
	    switch (v.getId()) {
        case R.id.go_login_btn:
            EventTracker.recordEvent(guideActivity, "sign up", (String) v.getTag(), null);
            // Returns to the previous back-stack entry instead of finishing the activity.
            guideActivity.getSupportFragmentManager().popBackStack();
            break;
        case R.id.trial_btn:
            EventTracker.recordEvent(guideActivity, "sign up", (String) v.getTag(), null);
            // Skips sign-up by closing the whole guide activity.
            guideActivity.finish();
            break;
        case R.id.show_password:
            EventTracker.recordEvent(guideActivity, "sign up", (String) v.getTag(), null);
            if (passwordVisible) {
                passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else {
                // show password
                passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
            // Swapping the transformation method can move the cursor, so it is put back after the
            // last character.
            passwordInput.setSelection(passwordInput.getText().length());
            passwordVisible = !passwordVisible;
            break;
        case R.id.do_dt_regist_btn:
            EventTracker.recordEvent(guideActivity, "sign up", (String) v.getTag(), null);
            // Both values are trimmed, so spaces around them count neither in the checks nor in
            // the request.
            String username = usernameInput.getText().toString().trim();
            String password = passwordInput.getText().toString().trim();
            if (FormatUtils.isBlank(username)) {
                usernameHint.setText(R.string.register_error_email_empty);
                usernameHint.setVisibility(View.VISIBLE);
                return;
            }
            if (!FormatUtils.isEmail(username)) {
                usernameHint.setText(R.string.register_error_email_format);
                usernameHint.setVisibility(View.VISIBLE);
                return;
            }
            if (username.substring(0, username.indexOf("@")).length() > 18) {
                usernameHint.setText(R.string.register_error_username_long);
                usernameHint.setVisibility(View.VISIBLE);
                return;
            }

            // Password checks run only after the email has passed. The accepted length is 6 to 15
            // characters after trimming, so "abc12" (5) and any 16-character value both fail.
            if (FormatUtils.isBlank(password)) {
                passwordHint.setText(R.string.register_error_password_empty);
                passwordHint.setVisibility(View.VISIBLE);
                return;
            }
            if (password.length() > 15) {
                passwordHint.setText(R.string.register_error_password_long);
                passwordHint.setVisibility(View.VISIBLE);
                return;
            }
            if (password.length() < 6) {
                passwordHint.setText(R.string.register_error_password_short);
                passwordHint.setVisibility(View.VISIBLE);
                return;
            }
            // 提交注册
            guideActivity.showLoadingDialog();
            hideKeyboard();
            // The outcome is handled by RegistRequestCallback, which is given this fragment.
            // Nothing in this method hides the loading dialog again.
            ApiConfig.initClient().register(guideActivity, username, password, new RegistRequestCallback(this));
            
            break;

        default:
            break;
        }
	}

    private void hideKeyboard() {
        // Any view in the window supplies the token, so passing passwordInput's hides the keyboard
        // whichever field has focus. HIDE_NOT_ALWAYS leaves a keyboard that was forced open with
        // SHOW_FORCED on screen.
        InputMethodManager manager = (InputMethodManager) guideActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(passwordInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // An animation from the superclass takes precedence. Only when it returns none does the
        // fragment slide in on entry and slide out on exit.
        Animation anim = super.onCreateAnimation(transit, enter, nextAnim);
        if (anim == null) {
            if (enter) {
                anim = AnimationUtils.loadAnimation(getActivity(), R.anim.umeng_fb_slide_in_from_right);
            } else {
                anim = AnimationUtils.loadAnimation(getActivity(), R.anim.umeng_fb_slide_out_from_right);
            }
        }
        return anim;
    }

}

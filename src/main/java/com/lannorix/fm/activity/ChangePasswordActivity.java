/*
 * Shows a change-password form with fields for the old, new and confirmed password. onCreate binds
 * the fields and hooks the submit button to ChangePasswordSubmitListener. submitChangePassword
 * checks the input and shows the first problem in tipInfo. Only when every check passes does it
 * send the old and new password to ApiClient.resetPassword with a ChangePasswordCallback.
 */
package com.lannorix.fm.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.widget.DTActionBar;
import com.lannorix.lib.ApiClient;

public class ChangePasswordActivity extends BaseStatActivity {
	public static void start(Context c) {
		Intent i = new Intent(c, ChangePasswordActivity.class);
		c.startActivity(i);
	}

	private DTActionBar actionBar;
	private View submitButton;

	/**
	 * Not private, so the static submitChangePassword can read these fields through the activity
	 * it is given.
	 */
	EditText oldPassword;
	EditText newPassword;
	EditText confirmPassword;
	TextView tipInfo;

	// Validates the input and sends the password change request
	static void submitChangePassword(ChangePasswordActivity activity) {
		// Checks run in this order: old empty, new empty, confirm empty, new length, confirm
		// length, match; only the first failure is shown. E.g. new and confirm both "abc" report
		// the new-length error although they match, while "abcdef" with "abcdeg" reports the
		// mismatch.
		boolean valid = false;
		String oldPwd = activity.oldPassword.getText().toString();
		String newPwd = activity.newPassword.getText().toString();
		String confirmPwd = activity.confirmPassword.getText().toString();
		// Hides the tip first, so an earlier error does not stay on screen once the input passes.
		activity.tipInfo.setVisibility(View.INVISIBLE);
		if (TextUtils.isEmpty(oldPwd)) {
			activity.tipInfo.setText(R.string.change_pwd_error_old_pwd_cant_empty);
			activity.tipInfo.setVisibility(View.VISIBLE);
		} else if (TextUtils.isEmpty(newPwd)) {
			activity.tipInfo.setText(R.string.change_pwd_error_new_pwd_cant_empty);
			activity.tipInfo.setVisibility(View.VISIBLE);
		} else if (TextUtils.isEmpty(confirmPwd)) {
			activity.tipInfo.setText(R.string.change_pwd_error_conform_pwd_cant_empty);
			activity.tipInfo.setVisibility(View.VISIBLE);
		} else if (newPwd.length() >= 6 && newPwd.length() <= 15) {
			if (confirmPwd.length() >= 6 && confirmPwd.length() <= 15) {
				if (!newPwd.equals(confirmPwd)) {
					activity.tipInfo.setText(R.string.change_password_error_password_unmatch);
					activity.tipInfo.setVisibility(View.VISIBLE);
				} else {
					valid = true;
				}
			} else {
				activity.tipInfo.setText(R.string.change_pwd_error_conform_pwd_length_error);
				activity.tipInfo.setVisibility(View.VISIBLE);
			}
		} else {
			activity.tipInfo.setText(R.string.change_pwd_error_new_pwd_length_error);
			activity.tipInfo.setVisibility(View.VISIBLE);
		}
		// Only when every check passed is the request sent, with the current field text.
		if (valid) {
			ApiClient.getInstance().resetPassword(activity, activity.oldPassword.getText().toString(),
					activity.newPassword.getText().toString(), new ChangePasswordCallback(activity));
		}
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_change_password);
		actionBar = (DTActionBar) findViewById(R.id.header);
		actionBar.setTitle(getString(R.string.change_password_actionbar_title));
		actionBar.setOptionMinorButton(new DTActionBar.ButtonContent(getString(R.string.public_back), BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_bar_back)),
		new ChangePasswordCloseListener(this));
		new PlayingActionBarHelper(actionBar, "change pwd").refreshPlayingButton();
		submitButton = findViewById(R.id.submit_button);
		oldPassword = (EditText) findViewById(R.id.old_password);
		newPassword = (EditText) findViewById(R.id.new_password);
		confirmPassword = (EditText) findViewById(R.id.confirm_new_password);
		tipInfo = (TextView)findViewById(R.id.new_tip_info);
		
		submitButton.setOnClickListener(new ChangePasswordSubmitListener(this));
		super.onCreate(savedInstanceState);
	}
}

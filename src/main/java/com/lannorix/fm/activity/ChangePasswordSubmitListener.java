package com.lannorix.fm.activity;

import android.view.View;

/** Click listener which submits the password change. */
final class ChangePasswordSubmitListener implements View.OnClickListener {
	final ChangePasswordActivity activity;
	
	ChangePasswordSubmitListener(ChangePasswordActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		// All checking and sending happens in submitChangePassword.
		ChangePasswordActivity.submitChangePassword(activity);
	}
}

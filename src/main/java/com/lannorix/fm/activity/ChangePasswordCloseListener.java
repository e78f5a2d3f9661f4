/*
 * Closes the change-password screen by calling finish on the activity given to the constructor
 * when the view is clicked.
 */
package com.lannorix.fm.activity;

import android.view.View;

/** Click listener which closes the activity. */
final class ChangePasswordCloseListener implements View.OnClickListener {
	final ChangePasswordActivity activity;
	
	ChangePasswordCloseListener(ChangePasswordActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}

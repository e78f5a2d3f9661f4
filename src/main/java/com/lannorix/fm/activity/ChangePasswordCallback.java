/*
 * Handles the change-password result. Success shows a toast and closes the activity. Failure keeps
 * the activity open and shows a failure toast.
 */
package com.lannorix.fm.activity;

import android.view.View;
import android.widget.Toast;

import com.lannorix.fm.R;
import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.TaskCallback;

/** Handles the result of the change password request. */
final class ChangePasswordCallback extends TaskCallback {
	final ChangePasswordActivity activity;
	
	ChangePasswordCallback(ChangePasswordActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final void onSuccess(ApiResult result) {
		Toast.makeText(activity, activity.getString(R.string.change_password_modify_success), Toast.LENGTH_SHORT).show();
		activity.finish();
	}
	
	@Override
	public final void onFailure(ApiResult result) {
		// 30005: the old password is wrong
		if (30005 == result.getCode()) {
			// Only code 30005 gets the inline tip; any other failure code shows just the toast
			// below.
			activity.tipInfo.setText(R.string.change_password_error_old_password);
			activity.tipInfo.setVisibility(View.VISIBLE);
		}
		Toast.makeText(activity, activity.getString(R.string.change_password_modify_fail), Toast.LENGTH_SHORT).show();
	}
}

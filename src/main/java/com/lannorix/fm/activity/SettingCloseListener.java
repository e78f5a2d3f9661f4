/*
 * Closes the settings screen by finishing its activity when the attached view is clicked.
 */
package com.lannorix.fm.activity;

import android.view.View;

final class SettingCloseListener implements View.OnClickListener {
	final SettingActivity activity;
	
	SettingCloseListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}

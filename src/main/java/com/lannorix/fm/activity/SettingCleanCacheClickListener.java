/*
 * Starts cache cleaning from the settings screen: shows an in-progress status, then runs
 * SettingCleanCacheTask on a new thread so the UI thread is not blocked.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.fm.R;

final class SettingCleanCacheClickListener implements View.OnClickListener {
	final SettingActivity activity;
	
	SettingCleanCacheClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.clearSpaceStatus.setText(R.string.set_doing_clean_cache);
		new Thread(new SettingCleanCacheTask(this)).start();
	}
}

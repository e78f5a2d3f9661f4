/*
 * Save button handler that records a save event under the personal profile category, then calls
 * UserInfoActivity.saveUserInfo for the activity.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.statistics.EventTracker;

final class UserInfoSaveListener implements android.view.View.OnClickListener
{

	final UserInfoActivity activity;

	UserInfoSaveListener(UserInfoActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		EventTracker.recordEvent(v.getContext(), "personal profile", "save", null);
		UserInfoActivity.saveUserInfo(activity);
	}
}

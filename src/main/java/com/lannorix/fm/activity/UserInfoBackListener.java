/*
 * Back button handler for the user info screen: it records a nav_back event under the personal
 * profile category, then finishes the activity.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.statistics.EventTracker;

final class UserInfoBackListener implements android.view.View.OnClickListener
{

	final UserInfoActivity activity;

	UserInfoBackListener(UserInfoActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public final void onClick(View v)
	{
		EventTracker.recordEvent(v.getContext(), "personal profile", "nav_back", null);
		
		activity.finish();
	}
}

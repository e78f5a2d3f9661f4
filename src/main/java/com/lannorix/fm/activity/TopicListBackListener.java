/*
 * Back button handler for the topic list: it records a nav_back event under the topic page
 * category, then finishes the activity.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.statistics.EventTracker;

final class TopicListBackListener implements android.view.View.OnClickListener
{
	final TopicListActivity activity;

	TopicListBackListener(TopicListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View view)
	{
		EventTracker.recordEvent(activity, "topic page", "nav_back", null);
		activity.finish();
	}
}

/*
 * Back button handler for the topic album list: it records a nav_back event under the topic page
 * category, then finishes the activity.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.statistics.EventTracker;

final class TopicAlbumBackListener implements android.view.View.OnClickListener
{
	final TopicAlbumListActivity activity;

	TopicAlbumBackListener(TopicAlbumListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		EventTracker.recordEvent(activity, "topic page", "nav_back", null);
		activity.finish();
	}
}

/*
 * Write button handler that opens the comment dialog through showCommentDialog and records a
 * nav_write_comments event under the play replay page category.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.statistics.EventTracker;

final class TrackCommentWriteListener implements android.view.View.OnClickListener
{
final TrackCommentActivity activity;
	
	TrackCommentWriteListener(TrackCommentActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view)
	{
		activity.showCommentDialog();
		EventTracker.recordEvent(activity, "play replay page", "nav_write_comments", null);
	}
}

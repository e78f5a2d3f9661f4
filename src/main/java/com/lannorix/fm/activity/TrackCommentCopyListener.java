/*
 * Copy action for one comment: it passes the text of the comment's head to
 * TrackCommentActivity.copyCommentText and records a copy event under the play replay page
 * category.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.lib.api2.model.Detail;
import com.lannorix.statistics.EventTracker;

final class TrackCommentCopyListener implements android.view.View.OnClickListener
{
	final TrackCommentActivity activity;
	final Detail comment;

	TrackCommentCopyListener(TrackCommentActivity activity, Detail comment)
	{
		this.activity = activity;
		this.comment = comment;
	}

	@Override
	public final void onClick(View view)
	{
		TrackCommentActivity.copyCommentText(activity, comment.getHead().getText());
		EventTracker.recordEvent(activity, "play replay page", "copy", null);
	}
}

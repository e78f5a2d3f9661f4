package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.lib.api2.model.Detail;
import com.lannorix.statistics.EventTracker;

/**
 * Per-row listener bound to one comment. It replays that comment through the activity, then
 * records a replay event.
 */
final class TrackCommentReplayListener implements android.view.View.OnClickListener
{

	final TrackCommentActivity activity;
	final Detail comment;

	TrackCommentReplayListener(TrackCommentActivity activity, Detail comment)
	{
		this.activity = activity;
		this.comment = comment;
	}

	@Override
	public final void onClick(View view)
	{
		TrackCommentActivity.openReplyDialog(activity, comment);
		EventTracker.recordEvent(activity, "play replay page", "replay", null);
	}
}

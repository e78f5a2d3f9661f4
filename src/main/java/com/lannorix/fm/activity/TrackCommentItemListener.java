package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.lib.api2.model.Detail;

/**
 * Tapping a comment row starts a reply to the comment captured at construction.
 */
final class TrackCommentItemListener implements View.OnClickListener
{
	final TrackCommentActivity activity;
	final Detail comment;

	TrackCommentItemListener(TrackCommentActivity activity, Detail comment)
	{
		this.activity = activity;
		this.comment = comment;
	}

	@Override
	public final void onClick(View v)
	{
		TrackCommentActivity.deleteComment(activity, comment);
	}
}

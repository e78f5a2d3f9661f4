package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.lib.api2.model.Detail;

/**
 * The delete item of a comment's menu deletes the comment captured at construction.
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

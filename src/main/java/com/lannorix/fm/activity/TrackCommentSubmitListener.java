/*
 * Send button of the comment dialog: it first puts the dialog into SENDING, then posts the
 * dialog's text as a new comment on activity.track, leaving the outcome to
 * TrackCommentSubmitCallback.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.fm.widget.CommentReplyDialog;
import com.lannorix.lib.ApiConfig;

final class TrackCommentSubmitListener implements android.view.View.OnClickListener
{
	final TrackCommentActivity activity;
	final CommentReplyDialog dialog;

	TrackCommentSubmitListener(TrackCommentActivity activity, CommentReplyDialog dialog)
	{
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v)
	{
		dialog.setState(CommentReplyDialog.DialogState.SENDING);
		String text = dialog.getText();
		ApiConfig.initClient().postComment(activity,
				activity.track.getId(), text, new TrackCommentSubmitCallback(this));
	}
}

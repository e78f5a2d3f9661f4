/*
 * Send button of the dialog for replying to a comment: it sets the dialog to SENDING, then sends
 * its text for activity.track together with the id of the stored Thumbnail tag, leaving the
 * outcome to TrackCommentSubmitWithTagCallback.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.fm.widget.CommentReplyDialog;
import com.lannorix.lib.ApiConfig;
import com.lannorix.lib.api2.model.Thumbnail;

final class TrackCommentSubmitWithTagListener implements android.view.View.OnClickListener
{
	final TrackCommentActivity activity;
	final CommentReplyDialog dialog;
	final Thumbnail tag;

	TrackCommentSubmitWithTagListener(TrackCommentActivity activity, CommentReplyDialog dialog, Thumbnail tag)
	{
		this.activity = activity;
		this.dialog = dialog;
		this.tag = tag;
	}

	@Override
	public final void onClick(View v)
	{
		dialog.setState(CommentReplyDialog.DialogState.SENDING);
		String text = dialog.getText();
		ApiConfig.initClient().replyComment(activity,
				activity.track.getId(), text, tag.getId(), new TrackCommentSubmitWithTagCallback(this));
	}
}

/*
 * Reports the result of posting a new comment to the dialog and activity held by
 * TrackCommentSubmitListener. Success marks the dialog SENT, closes it, sets hasChanged and
 * reloads the current page; failure returns the dialog to READY so the text can be sent again.
 */
package com.lannorix.fm.activity;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.TaskCallback;
import com.lannorix.lib.api2.task.FormatUtils;
import com.lannorix.lib.util.ToastUtils;
import com.lannorix.fm.widget.CommentReplyDialog;

final class TrackCommentSubmitCallback extends TaskCallback
{
	final TrackCommentSubmitListener listener;

	TrackCommentSubmitCallback(TrackCommentSubmitListener listener)
	{
		this.listener = listener;
	}

	@Override
	public final void onSuccess(ApiResult result)
	{
		if(listener.activity.isFinishing())
			return;
		listener.dialog.setState(CommentReplyDialog.DialogState.SENT);
		listener.dialog.dismiss();
		listener.activity.hasChanged = true;
		TrackCommentActivity.loadCommentPage(listener.activity, listener.activity.page);
	}

	@Override
	public final void onFailure(ApiResult result)
	{
		if(listener.activity.isFinishing())
			return;
		listener.dialog.setState(CommentReplyDialog.DialogState.READY);
		// An app message for the error code wins; when it is blank, the server's message is shown
		// instead.
		String errorString = LannoRixApplication.getInstance().getErrorMessage(result.getCode());
		if (!FormatUtils.isBlank(errorString))
			ToastUtils.showCenterToast(listener.activity, false, errorString);
		else
			ToastUtils.showCenterToast(listener.activity, false, result.getMessage());
	}
}

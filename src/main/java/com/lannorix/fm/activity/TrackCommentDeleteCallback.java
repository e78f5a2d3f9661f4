/*
 * Applies the result of deleting one comment: on success the captured comment is removed from the
 * local list at once, hasChanged is set, the current page is reloaded and a success toast shows;
 * on failure only a failure toast shows.
 */
package com.lannorix.fm.activity;

import com.lannorix.fm.R;
import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.TaskCallback;
import com.lannorix.lib.api2.model.Detail;
import com.lannorix.lib.util.ToastUtils;

final class TrackCommentDeleteCallback extends TaskCallback
{

	final TrackCommentActivity activity;
	final Detail comment;
	
	TrackCommentDeleteCallback(TrackCommentActivity activity, Detail comment)
	{
		this.activity = activity;
		this.comment = comment;
	}

	@Override
	public final void onSuccess(ApiResult apiresult)
	{
		// Both handlers do nothing once the activity is finishing.
		if(activity.isFinishing())
			return;
		activity.comments.remove(comment);
		activity.adapter.notifyDataSetChanged();
		activity.hasChanged = true;
		TrackCommentActivity.loadCommentPage(activity, activity.page);
		ToastUtils.showCenterToast(activity, true, activity.getString(R.string.public_toast_delete_success));
	}

	@Override
	public final void onFailure(ApiResult apiresult)
	{
		if(activity.isFinishing())
			return;
		ToastUtils.showCenterToast(activity, false, activity.getString(R.string.public_toast_delete_fail));
	}
}

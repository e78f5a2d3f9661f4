/*
 * After a successful save, deletes tempPicFile if present, returns RESULT_OK to the caller and
 * finishes; on failure shows a short toast and leaves the screen open.
 */
package com.lannorix.fm.activity;

import android.app.Activity;
import android.widget.Toast;

import com.lannorix.fm.R;
import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.TaskCallback;

final class UserInfoSaveCallback extends TaskCallback
{
	final UserInfoActivity activity;

	UserInfoSaveCallback(UserInfoActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onSuccess(ApiResult result)
	{
		if (activity.tempPicFile.exists())
		{
			activity.tempPicFile.delete();
		}
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}

	@Override
	public final void onFailure(ApiResult result)
	{
		Toast.makeText(activity, activity.getString(R.string.userinfo_save_fail), Toast.LENGTH_SHORT).show();
	}

}

/*
 * On success stores the website field of the returned ProgramInfo as the activity's imageUrl and
 * logs it; failure only logs the result.
 */
package com.lannorix.fm.activity;

import android.util.Log;

import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.TaskCallback;
import com.lannorix.lib.api2.model.ProgramInfo;

final class UserInfoAvatarCallback extends TaskCallback
{

	final UserInfoActivity activity;

	UserInfoAvatarCallback(UserInfoActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onSuccess(ApiResult result)
	{
		// Only a non-null result is read, and its data must then be a non-null ProgramInfo.
		if (result != null)
		{
			ProgramInfo userInfo = (ProgramInfo) result.getData();
			activity.imageUrl = userInfo.getWebsite();
			Log.d("UserInfoActivity", "userInfo.getImageUrl()==" + userInfo.getWebsite());
		}
	}

	@Override
	public final void onFailure(ApiResult result)
	{
		Log.d("UserInfoActivity", "onFail userInfo.getImageUrl()==" + result);
	}

}

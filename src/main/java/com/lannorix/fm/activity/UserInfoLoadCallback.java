/*
 * Passes both a cached result and a fresh result to handleUserInfoResult. The succeeded flag
 * records that a cached result with code 0 arrived, so a later failure keeps the shown data
 * instead of switching to nonetView.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.TaskCallback;

final class UserInfoLoadCallback extends TaskCallback
{

	final UserInfoActivity activity;
	private boolean succeeded = false;

	UserInfoLoadCallback(UserInfoActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onCacheLoaded(ApiResult result)
	{
		if (result != null && result.getCode() == 0)
		{
			succeeded = true;
		}
		UserInfoActivity.handleUserInfoResult(activity, result);
		super.onCacheLoaded(result);
	}

	@Override
	public final void onSuccess(ApiResult result)
	{
		UserInfoActivity.handleUserInfoResult(activity, result);
	}

	@Override
	public final void onFailure(ApiResult result)
	{
		// Code 10008 logs the user out through the application and closes the screen, whatever was
		// loaded before.
		if (result.getCode() == 10008)
		{
			LannoRixApplication.getInstance().onLogout();
			activity.finish();
		} else if (!succeeded)
		{
			activity.loadingProgress.setVisibility(View.GONE);
			activity.nonetView.setVisibility(View.VISIBLE);
			activity.mainScrollView.setVisibility(View.GONE);
		}
	}

}

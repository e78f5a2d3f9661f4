/*
 * A task callback that keeps the SplashActivity.PushCallback host it was built with; both result
 * handlers are empty, so a finished task has no effect here.
 */
package com.lannorix.fm.activity;

import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.TaskCallback;

final class SplashLoadCallback extends TaskCallback
{
	final SplashActivity.PushCallback splashHost;

	SplashLoadCallback(SplashActivity.PushCallback host)
	{
		this.splashHost = host;
	}

	@Override
	public final void onSuccess(ApiResult result)
	{
	}

	@Override
	public final void onFailure(ApiResult result)
	{
	}
}

/*
 * A Weibo SDK request listener whose completion and exception handlers are both empty, so
 * responses and errors are ignored.
 */
package com.lannorix.fm.activity;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

final class UserInfoWeiboListener implements RequestListener
{
	final UserInfoActivity activity;

	UserInfoWeiboListener(UserInfoActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onWeiboException(WeiboException exception)
	{
	}

	@Override
	public final void onComplete(String response)
	{
	}
}

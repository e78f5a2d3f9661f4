/*
 * Receives the outcome of the Weibo status upload started by ShareWeiboThread: a completed request
 * closes the share screen, and a Weibo exception shows a failure toast and leaves it open.
 */
package com.lannorix.fm.activity;

import com.lannorix.fm.R;
import com.lannorix.lib.util.ToastUtils;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

final class ShareWeiboRequestListener implements RequestListener {
	final ShareWeiboThread parent;
	
	ShareWeiboRequestListener(ShareWeiboThread parent) {
		this.parent = parent;
	}

	@Override
	public final void onComplete(String response) {
		parent.activity.finish();
	}
	
	@Override
	public final void onWeiboException(WeiboException e) {
		ToastUtils.showCenterToast(parent.activity, true, 
				parent.activity.getString(R.string.public_toast_share_fail));
	}
}

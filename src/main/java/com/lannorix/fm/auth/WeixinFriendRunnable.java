/*
 * Runs on the UI thread through runOnUiThread and sends the finished WeChat session request
 * through the posting thread's api.
 */
package com.lannorix.fm.auth;

import com.tencent.mm.sdk.openapi.SendMessageToWX;

final class WeixinFriendRunnable implements Runnable {
	final WeixinFriendShareThread thread;
	final SendMessageToWX.Req req;

	WeixinFriendRunnable(WeixinFriendShareThread thread, SendMessageToWX.Req req) {
		this.thread = thread;
		this.req = req;
	}

	@Override
	public void run() {
		thread.api.sendReq(req);
	}
}

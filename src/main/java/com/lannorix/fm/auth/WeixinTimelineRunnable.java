/*
 * Runs on the UI thread through runOnUiThread and sends the finished WeChat timeline request
 * through the posting thread's api.
 */
package com.lannorix.fm.auth;

import com.tencent.mm.sdk.openapi.SendMessageToWX;

final class WeixinTimelineRunnable implements Runnable {
	final WeixinTimelineShareThread thread;
	final SendMessageToWX.Req req;

	WeixinTimelineRunnable(WeixinTimelineShareThread thread, SendMessageToWX.Req req) {
		this.thread = thread;
		this.req = req;
	}

	@Override
	public void run() {
		thread.api.sendReq(req);
	}
}

/*
 * Runnable that completes the subscription list's pending pull-to-refresh when it runs, for
 * example after being posted to a view.
 */
package com.lannorix.fm.activity;

/**
 * 停止刷新界面
 */
final class ConcernsStopRefreshRunnable implements Runnable {
	/**
	 * 用户订阅管理页面
	 */
	final ConcernsActivity activity;

	ConcernsStopRefreshRunnable(ConcernsActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public final void run() {
		activity.pullList.onRefreshComplete();
	}
}

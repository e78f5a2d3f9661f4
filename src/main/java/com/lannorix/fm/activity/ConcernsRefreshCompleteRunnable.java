/*
 * Runnable that ends the pull-to-refresh state of the subscription page's list when it runs.
 */
package com.lannorix.fm.activity;

/**
 * 刷新完成后停止刷新动画
 */
final class ConcernsRefreshCompleteRunnable implements Runnable {
	/**
	 * 用户订阅管理页面
	 */
	final ConcernsActivity activity;

	ConcernsRefreshCompleteRunnable(ConcernsActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public final void run() {
		activity.pullList.onRefreshComplete();
	}
}

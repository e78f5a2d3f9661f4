/*
 * Retries loading subscriptions after a failure. It shows the spinner and hides the list and any
 * empty-state view, then reloads the current pageNum, which ConcernsLoadCallback advances only on
 * success with more pages.
 */
package com.lannorix.fm.activity;

import android.view.View;

/**
 * 加载失败时, 点击重试
 */
final class ConcernsRefreshClickListener implements View.OnClickListener {
	/**
	 * 用户订阅管理页面
	 */
	final ConcernsActivity activity;

	ConcernsRefreshClickListener(ConcernsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View arg0) {
		// 显示加载中
		activity.progressBar.setVisibility(View.VISIBLE);
		// 隐藏订阅列表
		activity.pullList.setVisibility(View.INVISIBLE);
		// 清除错误显示的空白页
		if (activity.placeholderView != null) activity.placeholderView.setVisibility(View.GONE);
		// 重新加载
		activity.loadPage(activity.pageNum);
	}
}

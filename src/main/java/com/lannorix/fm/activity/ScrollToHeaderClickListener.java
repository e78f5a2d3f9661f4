/*
 * Floating-nav tap handler that reports an Upheader event, hides the floating header and smoothly
 * scrolls the album list.
 */
package com.lannorix.fm.activity;

import android.view.View;
import android.widget.ListView;

import com.lannorix.fm.stats.StatisticsReporter;

/**
 * 点击悬浮导航, 滚动到页头
 */
final class ScrollToHeaderClickListener implements View.OnClickListener {
	/**
	 * 分类专辑列表页
	 */
	final ClassifyAlbumListActivity activity;

	ScrollToHeaderClickListener(ClassifyAlbumListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		StatisticsReporter.reportEvent(activity, activity.pageTag, "Upheader");
		// The scroll distance is the header height minus the floating header's height, over 500
		// ms; e.g. 900 − 120 scrolls 780 pixels.
		activity.hideHeader();
		((ListView) activity.listView.getRefreshableView()).smoothScrollBy(
				activity.headerView.getHeight() - activity.listHeaderView.getHeight(), 500);
	}
}

/*
 * Floating-nav tap handler that reports an Upheader event and moves the album list to item 2.
 */
package com.lannorix.fm.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.widget.ListView;

import com.lannorix.fm.stats.StatisticsReporter;

/**
 * 点击悬浮导航，滚动到列表指定位置
 */
final class ScrollToPositionClickListener implements View.OnClickListener {

	/**
	 * 分类专辑列表页
	 */
	final ClassifyAlbumListActivity activity;

	ScrollToPositionClickListener(ClassifyAlbumListActivity activity) {
		this.activity = activity;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public final void onClick(View v) {
		StatisticsReporter.reportEvent(activity, activity.pageTag, "Upheader");
		// From Honeycomb on, the list animates to item 2, leaving it listHeaderView's height minus
		// 2 pixels below the top; older releases jump there with setSelection.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			((ListView) activity.listView.getRefreshableView()).smoothScrollToPositionFromTop(2,
					activity.listHeaderView.getHeight() - 2);
		} else {
			((ListView) activity.listView.getRefreshableView()).setSelection(2);
		}

	}
}

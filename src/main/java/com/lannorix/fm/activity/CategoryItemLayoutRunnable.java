/*
 * Posted by CategoryItemClickListener to stretch the list header to the visible content height and
 * show the header spinner while a new sub-category loads.
 */
package com.lannorix.fm.activity;

import android.view.View;
import android.widget.AbsListView;

import com.lannorix.fm.R;
import com.lannorix.lib.util.CommonUtils;

/**
 * 加载专辑时对专辑列表做适配, 在顶部显示loading菊花图标
 */
final class CategoryItemLayoutRunnable implements Runnable {
	/**
	 * 分类标签点击监听
	 */
	final CategoryItemClickListener owner;

	CategoryItemLayoutRunnable(CategoryItemClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		// Height is screen height minus action bar and status bar; e.g. 1920 − 144 − 72 gives a
		// 1704-pixel header.
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, owner.activity.screenHeight
				- owner.activity.getResources().getDimensionPixelSize(R.dimen.action_bar_height)
				- CommonUtils.getStatusBarHeight(owner.activity.getApplicationContext()));
		owner.activity.headerView.setLayoutParams(params);
		owner.activity.headerProgressBar.setVisibility(View.VISIBLE);
	}
}

/*
 * Closes the category album list when its back button is tapped, then records a nav_back tracking
 * event with no extra values.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.statistics.EventTracker;

/**
 * 点击上页返回键，返回上一页
 */
final class ClassifyAlbumListBackClickListener implements View.OnClickListener {
	/**
	 * 分类专辑列表页
	 */
	final ClassifyAlbumListActivity activity;

	ClassifyAlbumListBackClickListener(ClassifyAlbumListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
		EventTracker.recordEvent(v.getContext(), "album list", "nav_back", null);
	}
}

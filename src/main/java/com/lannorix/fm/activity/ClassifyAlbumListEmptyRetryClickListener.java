/*
 * Retries the album load from the no-network header. It hides the error view and shows the header
 * spinner before calling loadAlbums, and it leaves the current page and sub-category unchanged.
 */
package com.lannorix.fm.activity;

import android.view.View;

/**
 * 重试加载专辑列表
 */
final class ClassifyAlbumListEmptyRetryClickListener implements View.OnClickListener {
	
	/**
	 * 分类专辑列表页
	 */
	final ClassifyAlbumListActivity activity;

	ClassifyAlbumListEmptyRetryClickListener(ClassifyAlbumListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.headerNoNetView.setVisibility(View.GONE);
		activity.headerProgressBar.setVisibility(View.VISIBLE);
		activity.loadAlbums();
	}
}

/*
 * Retries the whole category page after a load failure. It shows the main spinner, hides both
 * error views and clears the isRefreshing and isLoading flags, then requests both the album list
 * and the category's sub-categories.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.lib.ApiConfig;

/**
 * 重新加载专辑
 */
final class ClassifyAlbumListRetryClickListener implements View.OnClickListener {
	/**
	 * 分类专辑列表页
	 */
	final ClassifyAlbumListActivity activity;

	ClassifyAlbumListRetryClickListener(ClassifyAlbumListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View arg0) {
		// 设置开始刷新
		activity.progressBar.setVisibility(View.VISIBLE);
		// 隐藏提示
		activity.noNetView.setVisibility(View.GONE);
		activity.headerNoNetView.setVisibility(View.GONE);
		// 重置标记
		activity.isRefreshing = false;
		activity.isLoading = false;
		activity.loadAlbums();
		ApiConfig.getApiClient().loadCategorySubcategories(activity, (long) activity.category.getId(),
				activity.detailCallback);
	}
}

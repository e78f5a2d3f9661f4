/*
 * Receives the result of a category album request and applies it to the activity's shared state:
 * the title, the albums list, the page counter and the pull-up mode. On page one a successful page
 * replaces the list; on later pages it is appended. A failure shows the no-network header.
 * onFinished then resets the header height on success and always hides the header spinner.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.TaskCallback;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Category;
import com.lannorix.lib.api2.model.PagedList;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 分类专辑列表回调
 */
final class ClassifyAlbumListCallback extends TaskCallback {
	/**
	 * 分类专辑列表页
	 */
	final ClassifyAlbumListActivity activity;

	ClassifyAlbumListCallback(ClassifyAlbumListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onSuccess(ApiResult result) {
		// A success result that arrives while the page is closing is dropped.
		if (null == activity || activity.isFinishing()) {
			return;
		}
		activity.listView.onRefreshComplete();
		if (result.getCode() == 0) {
			// 获取分类专辑列表成功, 更新分类名
			Category categoryDetail = (Category) result.getData();
			PagedList<?> albumList = (PagedList<?>) categoryDetail.getChildren();

			activity.actionBar.setTitle(categoryDetail.getName());

			if (null != albumList && albumList.size() > 0) {
				if (activity.pageIndex == 1) {
					// 更新内容数组
					activity.albums.clear();
				}

				// pageIndex advances only when more pages exist; e.g. after page 1 with more, it
				// becomes 2 and pull-up from the end is enabled.
				if (albumList.getHasMore()) {
					activity.pageIndex++;
					activity.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
				} else {
					// 专辑无更多, 禁用上拉加载
					activity.listView.setMode(PullToRefreshBase.Mode.DISABLED);
				}

				// 存储新加载的专辑
				PagedList<Album> newVisibleAlbums = new PagedList<>();
				for (int i = 0; i < albumList.size(); i++) {
					Album album = (Album) albumList.get(i);
					newVisibleAlbums.add(album);
				}

				// 设置到适配器中
				activity.albums.addAll(newVisibleAlbums);
				activity.albumAdapter.notifyDataSetChanged();

			}

			// 标记已成功加载
			activity.isRefreshing = true;
		}
	}

	@Override
	public final void onFailure(ApiResult result) {
		activity.headerNoNetView.setVisibility(View.VISIBLE);
		activity.listView.setMode(PullToRefreshBase.Mode.DISABLED);
	}

	@Override
	public final void onFinished(ApiResult result) {
		activity.listView.onRefreshComplete();
		if (result.getCode() == 0) {
			activity.listView.post(new ClassifyAlbumListLayoutRunnable(this));
		}
		activity.headerProgressBar.setVisibility(View.GONE);
	}
}

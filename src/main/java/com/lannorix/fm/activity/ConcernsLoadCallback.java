/*
 * Applies one page of the user's subscribed albums to the subscription page. A pending position
 * first trims the list back to its hundred-item block; page one then replaces the list, and later
 * pages append. While more pages exist, pageNum advances and pull-up loading is enabled; otherwise
 * isEnd is set. onFinished then picks between the list and an empty-state view, and shows the edit
 * button only when albums exist.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.fm.R;
import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.TaskCallback;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.PagedList;
import com.lannorix.lib.util.ListEmptyViews;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 接收到获取订阅专辑列表的数据时回调
 */
final class ConcernsLoadCallback extends TaskCallback {
	/**
	 * 用户订阅管理页面
	 */
	final ConcernsActivity activity;

	ConcernsLoadCallback(ConcernsActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public final void onSuccess(ApiResult result) {
		if (activity.isFinishing()) {
			return;
		}

		PagedList<Album> pagedList = (PagedList<Album>) result.getData();
		if (null != pagedList) {
			if (activity.position > 0) {
				// Integer division rounds position down to a multiple of 100. E.g. position 250
				// gives 200, so when the list holds at least 200 albums, those from index 200 to
				// the end are dropped before the new page is added, and position resets to 0.
				int fromIndex = (activity.position / 100) * 100;

				if (!activity.albums.isEmpty() && activity.albums.size() >= fromIndex) {
					List<Album> reloadAlbumList = new ArrayList<Album>();

					reloadAlbumList.addAll(activity.albums.subList(fromIndex, activity.albums.size()));

					activity.albums.removeAll(reloadAlbumList);
					activity.position = 0;
				}
			}

			if (activity.pageNum == 1) {
				// 第一页时先清空
				activity.albums.clear();
			}

			activity.albums.addAll(pagedList);

			if (pagedList.getHasMore()) {
				// 使能够上拉加载
				activity.pullList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
				activity.pageNum++;
			} else {
				activity.isEnd = true;
			}
			activity.subscribeAdapter.notifyDataSetChanged();
		}
		// 停止刷新
		activity.pullList.onRefreshComplete();

	}

	@Override
	public final void onFailure(ApiResult result) {
		if (activity.isFinishing()) {
			return;
		}

		// 网络数据加载失败, 直接停止刷新就可以
		activity.pullList.onRefreshComplete();
	}

	@Override
	public final void onFinished(ApiResult result) {
		// 列表为空时隐藏编辑按钮
		activity.editButton.setVisibility(activity.albums.isEmpty() ? View.GONE : View.VISIBLE);
		// 隐藏加载进度
		activity.progressBar.setVisibility(View.INVISIBLE);
		// The empty-state view returned here is kept so that a later non-empty result or a retry
		// can hide it.
		if (result.getCode() == 0 && activity.subscribeAdapter.isEmpty()) {
			// 订阅列表内容为空: 隐藏订阅列表, 展示无订阅提示
			activity.pullList.setVisibility(View.INVISIBLE);
			activity.placeholderView = ListEmptyViews.showEmpty(activity.getApplicationContext(), activity.pullList,
					R.drawable.ic_empty_rss, activity.getString(R.string.concern_no_subscribe));
		} else {
			// 隐藏空白提示, 显示订阅列表
			if (activity.placeholderView != null) {
				activity.placeholderView.setVisibility(View.GONE);
			}
			activity.pullList.setVisibility(View.VISIBLE);
		}
		super.onFinished(result);
	}
}

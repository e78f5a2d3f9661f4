/*
 * Applies one page of topic albums to TopicAlbumListActivity: albums from the result are appended
 * to its list and the adapter is told, while onFinished hides the progress bar, shows the list and
 * ends its refresh.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.TaskCallback;
import com.lannorix.lib.api2.model.PagedList;

final class TopicAlbumPageCallback extends TaskCallback
{
	final TopicAlbumListActivity activity;

	TopicAlbumPageCallback(TopicAlbumListActivity activity)
	{
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void onSuccess(ApiResult apiresult)
	{
		PagedList list = (PagedList) apiresult.getData();
		// A null page leaves albums and page unchanged.
		if (list == null)
			return;
		// Page 1 is a fresh load, so old albums are dropped first; e.g. page 1 with hasMore true
		// replaces the list and sets page to 2.
		if (activity.page == 1)
			activity.albums.clear();
		activity.albums.addAll(list);
		activity.adapter.notifyDataSetChanged();
		if (list.getHasMore())
			activity.page++;
		else
			TopicAlbumListActivity.markEndReached(activity);
	}

	@Override
	public final void onFailure(ApiResult apiresult)
	{
	}

	@Override
	public final void onFinished(ApiResult apiresult)
	{
		super.onFinished(apiresult);
		activity.progressBar.setVisibility(View.GONE);
		activity.albumListView.setVisibility(View.VISIBLE);
		activity.albumListView.onRefreshComplete();
	}
}

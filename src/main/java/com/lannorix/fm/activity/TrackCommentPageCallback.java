/*
 * Applies one page of comments to TrackCommentActivity. A refresh clears the list first; the page
 * number is stored only when data arrives, and hasMore switches the list between pulling from both
 * ends and pulling from the start only.
 */
package com.lannorix.fm.activity;

import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.TaskCallback;
import com.lannorix.lib.api2.model.PagedList;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class TrackCommentPageCallback extends TaskCallback
{
	final TrackCommentActivity activity;
	final boolean refresh;
	final int page;

	TrackCommentPageCallback(TrackCommentActivity activity, boolean refresh, int page)
	{
		this.activity = activity;
		this.refresh = refresh;
		this.page = page;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void onSuccess(ApiResult apiresult)
	{
		// Nothing is touched once the activity is finishing.
		if(activity.isFinishing())
			return;
		activity.listView.onRefreshComplete();
		
		PagedList list = (PagedList) apiresult.getData();
		if(refresh)
			activity.comments.clear();
		if(list != null){
			activity.comments.addAll(list);
			activity.page = page;
		}
		activity.adapter.notifyDataSetChanged();
		// hasChanged is cleared after each load, while the delete and submit callbacks set it.
		activity.hasChanged = false;
		if(list != null && list.getHasMore())
		{
			activity.listView.setMode(PullToRefreshBase.Mode.BOTH);
			activity.loading = false;
		} else
		{
			// With no further page, loading stays true and only pull-from-start is allowed; e.g. a
			// null list always ends here.
			activity.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			activity.loading = true;
		}
		// The time of the last successful load is kept in milliseconds.
		activity.lastRefreshTime = System.currentTimeMillis();
	}

	@Override
	public final void onFailure(ApiResult apiresult)
	{
		if(activity.isFinishing())
			return;
		activity.listView.onRefreshComplete();
	}
}

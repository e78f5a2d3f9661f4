/*
 * Merges one page of topics into TopicListActivity: page 1 replaces the list, later pages append,
 * and hasMore decides whether page advances or the end is marked. A failure empties the list.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.TaskCallback;
import com.lannorix.lib.api2.model.PagedList;

final class TopicListPageCallback extends TaskCallback
{
	final TopicListActivity activity;

	TopicListPageCallback(TopicListActivity topiclistactivity)
	{
		this.activity = topiclistactivity;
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
		// An empty or null page leaves topics, page and hasMore unchanged.
		if (list != null && list.size() > 0)
		{
			if (activity.page == 1)
				activity.topics.clear();
			activity.topics.addAll(list);
			this.activity.hasMore = list.getHasMore();
			if (activity.hasMore)
				activity.page++;
			else
				TopicListActivity.markEndReached(activity);
		}
	}

	@Override
	public final void onFailure(ApiResult apiresult)
	{
		activity.topics.clear();
	}

	@Override
	public final void onFinished(ApiResult apiresult)
	{
		activity.progressBar.setVisibility(View.INVISIBLE);
		activity.listView.setVisibility(View.VISIBLE);
		// The adapter is notified only here, so changes from onSuccess and onFailure reach the
		// list when onFinished runs.
		activity.adapter.notifyDataSetChanged();
		activity.listView.onRefreshComplete();
	}
}

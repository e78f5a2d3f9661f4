/*
 * Runnable that, when run, calls onRefreshComplete on the listView of TopicListActivity.
 */
package com.lannorix.fm.activity;

final class TopicListDelayedRefresh implements Runnable
{
	final TopicListActivity activity;

	TopicListDelayedRefresh(TopicListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		activity.listView.onRefreshComplete();
	}
}

package com.lannorix.fm.activity;

/**
 * Runnable that ends the pull-to-refresh indicator on the topic list.
 */
final class TopicListRefreshTask implements Runnable
{
	final TopicListActivity activity;

	TopicListRefreshTask(TopicListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		activity.listView.onRefreshComplete();
	}
}

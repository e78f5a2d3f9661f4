/*
 * Runnable holding only the activity; running it calls onRefreshComplete on that activity's
 * albumListView.
 */
package com.lannorix.fm.activity;

final class TopicAlbumRefreshTask implements Runnable
{
	final TopicAlbumListActivity activity;

	TopicAlbumRefreshTask(TopicAlbumListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		activity.albumListView.onRefreshComplete();
	}
}

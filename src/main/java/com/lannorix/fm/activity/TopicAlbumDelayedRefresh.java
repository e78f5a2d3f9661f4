/*
 * Runnable that, when run, calls onRefreshComplete on the albumListView of TopicAlbumListActivity.
 */
package com.lannorix.fm.activity;

final class TopicAlbumDelayedRefresh implements Runnable
{
	final TopicAlbumListActivity activity;

	TopicAlbumDelayedRefresh(TopicAlbumListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		activity.albumListView.onRefreshComplete();
	}
}

/*
 * Retry button handler: it shows the progress bar, hides the album list while keeping its layout
 * space, and loads the albums again.
 */
package com.lannorix.fm.activity;

import android.view.View;

final class TopicAlbumRetryListener implements android.view.View.OnClickListener
{
	final TopicAlbumListActivity activity;

	TopicAlbumRetryListener(TopicAlbumListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View view)
	{
		activity.progressBar.setVisibility(View.VISIBLE);
		activity.albumListView.setVisibility(View.INVISIBLE);
		activity.loadAlbums();
	}
}

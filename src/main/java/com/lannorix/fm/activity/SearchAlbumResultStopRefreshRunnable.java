/*
 * Ends the album result list's refreshing state when run, which must happen on the UI thread.
 */
package com.lannorix.fm.activity;

final class SearchAlbumResultStopRefreshRunnable implements Runnable {
	final SearchAlbumResultActivity activity;

	SearchAlbumResultStopRefreshRunnable(SearchAlbumResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.listView.onRefreshComplete();
	}

}

/*
 * Ends the album result list's refreshing state when run; as it touches a view, it must run on the
 * UI thread.
 */
package com.lannorix.fm.activity;

final class SearchAlbumResultDelayedRefreshRunnable implements Runnable {
	final SearchAlbumResultActivity activity;
	
	SearchAlbumResultDelayedRefreshRunnable(SearchAlbumResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.listView.onRefreshComplete();
	}

}

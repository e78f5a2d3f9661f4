/*
 * Ends the search list's refreshing state when run, which must happen on the UI thread.
 */
package com.lannorix.fm.activity;

final class SearchableDelayedRefreshRunnable implements Runnable {
	final SearchableActivity activity;
	
	SearchableDelayedRefreshRunnable(SearchableActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.listView.onRefreshComplete();
	}
}

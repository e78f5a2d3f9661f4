/*
 * Ends the pull-to-refresh state by calling onRefreshComplete on the activity's list view when
 * run.
 */
package com.lannorix.fm.activity;

final class ClassifyAlbumRefreshRunnable implements Runnable {
	final ClassifyAlbumListActivity activity;

	ClassifyAlbumRefreshRunnable(ClassifyAlbumListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.listView.onRefreshComplete();
	}
}

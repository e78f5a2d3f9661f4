/*
 * Calls onRefreshComplete on the activity's list view when run, ending its refresh state just as
 * the refresh runnable does.
 */
package com.lannorix.fm.activity;

final class ClassifyAlbumReloadRunnable implements Runnable {
	final ClassifyAlbumListActivity activity;

	ClassifyAlbumReloadRunnable(ClassifyAlbumListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.listView.onRefreshComplete();
	}
}

/*
 * Runnable posted by DownloadStateListener that installs a captured task list in the task adapter.
 */
package com.lannorix.fm.activity;

import java.util.List;

final class RefreshListOnCompleteRunnable implements Runnable {
	RefreshListOnCompleteRunnable(DownloadStateListener downloadStateListener,
			List list) {
		this.owner = downloadStateListener;
		this.tasks = list;
	}

	@Override
	public final void run() {
		// The swap holds the activity's lock, so it cannot overlap other code that synchronizes on
		// the same object.
		synchronized (owner.activity.lock) {
			owner.activity.taskAdapter.setTasks(tasks);
		}
	}

	final DownloadStateListener owner;
	final List tasks;
}

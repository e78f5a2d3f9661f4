/*
 * Download manager completion listener that reports fixed progress numbers to a DeleteTask when a
 * completion fires.
 */
package com.lannorix.fm.activity;

final class TaskProgressRunnable implements
		com.lannorix.fm.downloadmgr.DownloadManager.CompletionListener {
	TaskProgressRunnable(DownloadManagerActivity.DeleteTask deletetask1, int i, int j) {
		this.task = deletetask1;
		this.current = i;
		this.total = j;
	}

	@Override
	public final void onComplete() {
		// The numbers are taken when the listener is built, so each step needs its own instance,
		// for example 3 and 10 report the third of ten.
		task.updateProgress(new Integer[] { Integer.valueOf(current),
				Integer.valueOf(total) });
	}

	final DownloadManagerActivity.DeleteTask task;
	final int current;
	final int total;
}

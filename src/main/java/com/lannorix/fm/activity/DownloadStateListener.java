/*
 * Download manager album listener that turns download events into work posted to the activity's
 * handler. Each event posts the shared refreshRunnable. Add, remove and task-update events, when
 * the screen is not in album mode, first post a runnable that hands the manager's current task
 * list to the task adapter. The list runnable is posted ahead of refreshRunnable, and the handler
 * runs them in that order, so the adapter holds the new list before refreshRunnable calls
 * notifyDataSetChanged.
 */
package com.lannorix.fm.activity;

import com.lannorix.fm.downloadmgr.DownloadTask;

import java.util.List;

final class DownloadStateListener implements
		com.lannorix.fm.downloadmgr.DownloadManager.AlbumListener {

	@Override
	public final void onAdded() {
		if (!activity.isAlbumMode()) {
			// The task list reference is read on the calling thread, but it is only applied to the
			// adapter later, on the handler's thread.
			final List<DownloadTask> taskList = activity.downloadManager
					.getDownloadTaskList();
			activity.handler
					.post(new RefreshListOnStartRunnable(this, taskList));
		}
		activity.handler.post(activity.refreshRunnable);
	}

	@Override
	public final void onAlbumChanged() {
		// An album change needs no list swap, so only the refresh is posted.
		activity.handler.post(activity.refreshRunnable);
	}

	@Override
	public final void onRemoved() {
		if (!activity.isAlbumMode()) {
			final List<DownloadTask> taskList = activity.downloadManager
					.getDownloadTaskList();
			activity.handler
					.post(new RefreshListOnPauseRunnable(this, taskList));
		}
		activity.handler.post(activity.refreshRunnable);
	}

	@Override
	public final void onTaskUpdated() {
		if (!activity.isAlbumMode()) {
			final List<DownloadTask> taskList = activity.downloadManager
					.getDownloadTaskList();
			activity.handler.post(new RefreshListOnCompleteRunnable(this,
					taskList));
		}
		activity.handler.post(activity.refreshRunnable);
	}

	DownloadStateListener(DownloadManagerActivity downloadManagerActivity) {
		this.activity = downloadManagerActivity;
	}

	final DownloadManagerActivity activity;
}

/*
 * Click handler that starts the download manager activity's DeleteTask and writes a debug log
 * line.
 */
package com.lannorix.fm.activity;

import android.util.Log;
import android.view.View;

import java.util.concurrent.Executors;

final class DeleteAndLogClickListener implements android.view.View.OnClickListener {
	DeleteAndLogClickListener(DownloadManagerActivity downloadManagerActivity) {
		this.activity = downloadManagerActivity;
	}

	@Override
	public final void onClick(View view) {
		// Each click builds a new cached thread pool and runs a fresh DeleteTask on it, so the
		// task's background work stays off the UI thread.
		activity.new DeleteTask().executeOnExecutor(Executors.newCachedThreadPool(), new Void[0]);
		// The log entry is written as soon as the task is queued, not when the deletion finishes.
		Log.d(activity.tag, (new StringBuilder()).append(activity.tag).append("  after    DeleteDownload").toString());
	}

	final DownloadManagerActivity activity;
}

/*
 * Click handler that starts the download manager activity's DeleteTask on a new cached thread
 * pool, so its background work runs off the UI thread.
 */
package com.lannorix.fm.activity;

import android.view.View;

import java.util.concurrent.Executors;

final class DeleteClickListener implements android.view.View.OnClickListener {
	DeleteClickListener(DownloadManagerActivity downloadManagerActivity) {
		this.activity = downloadManagerActivity;
	}

	@Override
	public final void onClick(View view) {
		activity.new DeleteTask().executeOnExecutor(Executors
				.newCachedThreadPool(), new Void[0]);
	}

	final DownloadManagerActivity activity;
}

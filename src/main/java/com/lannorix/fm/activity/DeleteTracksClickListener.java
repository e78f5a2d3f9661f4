/*
 * Click handler that marks the tracks screen's result and starts its DeleteTracksTask on a new
 * cached thread pool.
 */
package com.lannorix.fm.activity;

import android.view.View;

import java.util.concurrent.Executors;

final class DeleteTracksClickListener implements
		android.view.View.OnClickListener {
	DeleteTracksClickListener(DownloadedTracksActivity downloadedtracksactivity) {
		this.activity = downloadedtracksactivity;
	}

	@Override
	public final void onClick(View view) {
		// The result code 200 is set before the task starts, so the calling screen receives it
		// whenever this activity later finishes.
		activity.setResult(200);
		activity.new DeleteTracksTask().executeOnExecutor(Executors
				.newCachedThreadPool(), new Void[0]);
	}

	final DownloadedTracksActivity activity;
}

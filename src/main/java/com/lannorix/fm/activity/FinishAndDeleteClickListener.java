/*
 * Click handler that sets the downloaded album screen's result and starts its DeleteTracksTask on
 * a new cached thread pool.
 */
package com.lannorix.fm.activity;

import android.view.View;

import java.util.concurrent.Executors;

final class FinishAndDeleteClickListener implements
		android.view.View.OnClickListener {
	FinishAndDeleteClickListener(DownloadedAblumActivity downloadedablumactivity) {
		this.activity = downloadedablumactivity;
	}

	@Override
	public final void onClick(View view) {
		// The result code 200 is set before the task starts, so the calling screen receives it
		// when this activity finishes.
		activity.setResult(200);
		activity.new DeleteTracksTask().executeOnExecutor(Executors
				.newCachedThreadPool(), new Void[0]);
	}

	final DownloadedAblumActivity activity;
}

/*
 * Click handler that finishes the downloaded tracks activity it was built with, closing that
 * screen, and keeps no other state.
 */
package com.lannorix.fm.activity;

import android.view.View;

final class CloseTracksClickListener implements
		android.view.View.OnClickListener {
	CloseTracksClickListener(DownloadedTracksActivity downloadedtracksactivity) {
		this.activity = downloadedtracksactivity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}

	final DownloadedTracksActivity activity;
}

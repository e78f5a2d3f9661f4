/*
 * Click handler that finishes the downloaded album activity it was built with, closing that
 * screen, and keeps no other state.
 */
package com.lannorix.fm.activity;

import android.view.View;

final class CloseDownloadedClickListener implements
		android.view.View.OnClickListener {
	CloseDownloadedClickListener(DownloadedAblumActivity downloadedablumactivity) {
		this.activity = downloadedablumactivity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}

	final DownloadedAblumActivity activity;
}

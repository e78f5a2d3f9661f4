/*
 * Click handler that ends track selection on the downloaded tracks screen by emptying the
 * adapter's selection, switching off its edit mode and hiding the control bar.
 */
package com.lannorix.fm.activity;

import android.view.View;

final class CancelSelectionClickListener implements
		android.view.View.OnClickListener {
	CancelSelectionClickListener(DownloadedTracksActivity downloadedtracksactivity) {
		this.activity = downloadedtracksactivity;
	}

	@Override
	public final void onClick(View view) {
		activity.adapter.clearSelection();
		activity.adapter.setEditMode(false);
		activity.controlLayout.setVisibility(View.GONE);
	}

	final DownloadedTracksActivity activity;
}

/*
 * Retries a failed load. It shows the progress bar and hides the no-network view, then calls
 * loadTrackPage on the activity.
 */
package com.lannorix.fm.activity;

import android.view.View;

/** Click listener which retries loading the track page. */
final class AlbumTrackShowListClickListener implements View.OnClickListener {
	final AlbumTrackListActivity activity;
	
	AlbumTrackShowListClickListener(AlbumTrackListActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		activity.progressBar.setVisibility(View.VISIBLE);
		activity.noNetView.setVisibility(View.GONE);
		activity.loadTrackPage();
	}
}

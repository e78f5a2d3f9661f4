package com.lannorix.fm.activity;

import android.view.View;

/** Click listener which opens the track page stored in the view's tag. */
final class AlbumTrackTagClickListener implements View.OnClickListener {
	final AlbumTrackListActivity activity;
	
	AlbumTrackTagClickListener(AlbumTrackListActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		// The tag must be an Integer page number. A view without a tag does nothing.
		Integer tag = (Integer) view.getTag();
		if (tag != null) {
			// The page is set before loading so the new number is in place when loading starts.
			activity.currentPage = tag.intValue();
			activity.loadTrackPage();
		}
	}
}

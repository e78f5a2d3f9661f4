package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.lib.api2.model.Program2;

/** Click listener which removes the program stored in the view's tag from the displayed list. */
final class AlbumTrackRemoveClickListener implements View.OnClickListener {
	final AlbumTrackListActivity activity;
	
	AlbumTrackRemoveClickListener(AlbumTrackListActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		// The tag must be the Program2 to remove. A null tag does nothing.
		Program2 program = (Program2) view.getTag();
		if (program != null) {
			// remove matches by equals. The adapter is notified afterwards so the list redraws.
			activity.displayItems.remove(program);
			activity.trackAdapter.notifyDataSetChanged();
		}
	}
}
